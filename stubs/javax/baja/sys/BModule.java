// Stand-in for the Niagara framework (supplied by the host, not part of this module).
package javax.baja.sys;

import java.io.InputStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A module as its manifest, META-INF/module.xml, declares it: its name and the classes of its
 * types. Its lexicon, module.lexicon, stands beside META-INF.
 */
public final class BModule
{
  private final String name;
  private final URL manifest;
  private final Set<String> classes = new HashSet<>();

  private BModule(URL manifest) throws Exception
  {
    this.manifest = manifest;
    try( InputStream in = manifest.openStream() )
    {
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
      name = root.getAttribute("name");
      NodeList types = root.getElementsByTagName("type");
      for( int i = 0; i < types.getLength(); i++ ) classes.add(((Element)types.item(i)).getAttribute("class"));
    }
  }

  public String getModuleName() { return name; }

  private static BModule find(String className, String moduleName)
  {
    try
    {
      Enumeration<URL> manifests = BModule.class.getClassLoader().getResources("META-INF/module.xml");
      while( manifests.hasMoreElements() )
      {
        BModule module = new BModule(manifests.nextElement());
        if( module.classes.contains(className) || module.name.equals(moduleName) ) return module;
      }
      return null;
    }
    catch (Exception e) { throw new IllegalStateException(e); }
  }

  static BModule declaring(String className) { return find(className, null); }

  /** The key's text in the named module's lexicon, formatted with args; the key itself when absent. */
  static String lexicon(String moduleName, String key, Object[] args)
  {
    Properties texts = new Properties();
    BModule module = find(null, moduleName);
    if( module != null )
      try( InputStream in = new URL(module.manifest, "../module.lexicon").openStream() ) { texts.load(in); }
      catch (Exception e) { throw new IllegalStateException(e); }
    return MessageFormat.format(texts.getProperty(key, key), args);
  }
}
