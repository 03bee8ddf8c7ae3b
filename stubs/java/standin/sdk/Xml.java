// Stand-in for the camera SDK (not to be had here): written from this app's callers.
package standin.sdk;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/** Small DOM helpers for the attribute-only XML the stand-in writes and reads. */
public final class Xml {
    private Xml() {
    }

    /** Parses a document; trailing NULs and blanks are ignored. Returns the root element, or null. */
    public static Element parse(String xml) {
        if (xml == null) {
            return null;
        }
        String s = xml;
        int nul = s.indexOf('\0');
        if (nul >= 0) {
            s = s.substring(0, nul);
        }
        s = s.trim();
        if (s.isEmpty()) {
            return null;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = f.newDocumentBuilder();
            Document d = db.parse(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));
            return d.getDocumentElement();
        } catch (Throwable t) {
            return null;
        }
    }

    public static Element parse(byte[] data) {
        if (data == null) {
            return null;
        }
        return parse(new String(data, StandardCharsets.UTF_8));
    }

    /** Elements with this tag anywhere under (and including) root, in document order. */
    public static List<Element> all(Element root, String tag) {
        List<Element> out = new ArrayList<>();
        if (root == null) {
            return out;
        }
        if (tag.equals(root.getTagName())) {
            out.add(root);
        }
        NodeList nl = root.getElementsByTagName(tag);
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                out.add((Element) n);
            }
        }
        return out;
    }

    public static Element first(Element root, String tag) {
        List<Element> l = all(root, tag);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The attribute's value, or null when absent. */
    public static String attr(Element e, String name) {
        if (e == null || !e.hasAttribute(name)) {
            return null;
        }
        return e.getAttribute(name);
    }

    /** The first value of this attribute on any element of the document, or null. */
    public static String anyAttr(Element root, String name) {
        if (root == null) {
            return null;
        }
        if (root.hasAttribute(name)) {
            return root.getAttribute(name);
        }
        NodeList nl = root.getElementsByTagName("*");
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            if (e.hasAttribute(name)) {
                return e.getAttribute(name);
            }
        }
        return null;
    }

    public static String esc(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** Appends name="value" (escaped) with a leading space. */
    public static StringBuilder a(StringBuilder b, String name, Object value) {
        return b.append(' ').append(name).append("=\"").append(esc(value == null ? "" : String.valueOf(value))).append('"');
    }
}
