package selrotia.xmlio;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Checks a file for the bean XML decoder before it is decoded: each caller names what its saved
 * objects hold, and a file that names anything else is refused, so the decoder creates and calls
 * nothing else that a file names.
 */
public final class XmlFileCheck {

    private static final Set<String> XML_ELEMENTS = Set.of("java", "object", "void", "array", "null", "string", "char", "boolean",
        "byte", "short", "int", "long", "float", "double", "class");

    private XmlFileCheck() {
    }

    /**
     * Throws a SAXException on a document with a DOCTYPE or with any element, class, method,
     * property or field that is not allowed: the beanClasses with their writable bean properties,
     * the further classes, the methods, and the static fields of the fieldClasses; a getField call
     * may name only an instance field.
     */
    public static void check(byte[] xml, Class<?> [] beanClasses, Set<String> classNames, Set<String> methods,
        Set<String> fieldClasses) throws Exception
    {
        Set<String> classes = new HashSet<>(classNames);

        classes.addAll(fieldClasses);

        Set<String> properties = new HashSet<>();

        for (Class<?> c : beanClasses) {

            classes.add(c.getName());

            for (PropertyDescriptor pd : Introspector.getBeanInfo(c).getPropertyDescriptors()) {

                if (pd.getWriteMethod() != null) properties.add(pd.getName());
            }
        }

        SAXParserFactory factory = SAXParserFactory.newInstance();

        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

        factory.newSAXParser().parse(new ByteArrayInputStream(xml), new DefaultHandler() {

            StringBuilder text = new StringBuilder();

            // The class of a getField call, whose field name follows as a string.
            String fieldOf = null;

            @Override
            public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {

                String c = atts.getValue("class");
                String m = atts.getValue("method");
                String p = atts.getValue("property");
                String f = atts.getValue("field");

                if (   !XML_ELEMENTS.contains(qName)
                    || (c != null && !classes.contains(c))
                    || (m != null && !methods.contains(m))
                    || (p != null && !properties.contains(p))
                    || (f != null && !fieldClasses.contains(c))
                    || ("getField".equals(m) && c == null)
                    || (fieldOf != null && !"string".equals(qName))) {

                    throw new SAXException("not_allowed: <" + qName + "> " + (c != null ? c : "") + " " + (m != null ? m : "") + " " + (p != null ? p : ""));
                }

                if ("getField".equals(m)) fieldOf = c;

                text.setLength(0);
            }

            @Override
            public void characters(char[] ch, int start, int length) {

                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {

                if ("class".equals(qName) && !classes.contains(text.toString().trim())) {

                    throw new SAXException("not_allowed: <class> " + text);
                }

                if ("string".equals(qName) && fieldOf != null) {

                    try {
                        // The encoder writes getField only for the instance fields of saved objects.
                        if (Modifier.isStatic(Class.forName(fieldOf).getField(text.toString()).getModifiers())) {

                            throw new SAXException("not_allowed: static field " + text);
                        }
                    } catch (ReflectiveOperationException e) {

                        throw new SAXException(e);
                    }

                    fieldOf = null;
                }
            }
        });
    }
}
