/*
 * Collects every resource defined under src/main/res as a (type, name) pair, then checks each
 * pair's static field in the matching nested R class against what Resources.getIdentifier returns
 * under Robolectric. The test method walks the resource folders: it takes file resources by file
 * name and scans layouts for new ids. It hands each values file to collectValues, which turns the
 * XML elements into pairs. Only then does it run the lookups.
 */
package cn.com.nd.fishery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Each resource under src/main/res answers to R.java's id under R.java's name.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    @Test
    public void eachDefinedResourceHasRJavasId() throws Exception {
        List<String[]> defined = new ArrayList<>();
        for (File dir : new File("src/main/res").listFiles()) {
            // Drops the qualifiers so the folder name matches R's nested class: "drawable-hdpi"
            // gives "drawable" and "values-zh" gives "values".
            String type = dir.getName().split("-")[0];
            for (File f : dir.listFiles()) {
                if (type.equals("values")) {
                    collectValues(f, defined);
                } else {
                    // The resource name is the text before the first dot, so "bg.9.png" gives
                    // "bg". A file name with no dot makes substring throw.
                    defined.add(new String[] {type, f.getName().substring(0, f.getName().indexOf('.'))});
                    if (type.equals("layout")) {
                        // Reads the layout as plain text rather than XML, so every "@+id/"
                        // anywhere in the file counts. An id declared twice is added twice and
                        // simply checked twice.
                        Matcher m = NEW_ID.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
                        while (m.find()) {
                            defined.add(new String[] {"id", m.group(1)});
                        }
                    }
                }
            }
        }
        // Keeps a res tree that yields no resources from passing with nothing checked.
        assertTrue(defined.size() > 0);
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (String[] r : defined) {
            // "R$type" is the binary name of the nested class. getInt(null) works because R's
            // fields are static. A missing class or field throws and fails the test.
            int rId = Class.forName("cn.com.nd.fishery.R$" + r[0]).getField(r[1]).getInt(null);
            // getIdentifier returns 0 for an unknown name, so any mismatch fails with the message
            // "type/name" naming the resource.
            assertEquals(r[0] + "/" + r[1], rId, res.getIdentifier(r[1], r[0], "cn.com.nd.fishery"));
        }
    }

    /**
     * getElementsByTagName("*") returns all descendants in document order, not just top-level
     * entries, so elements nested in arrays or styles are visited too.
     */
    private static void collectValues(File f, List<String[]> defined) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getDocumentElement();
        NodeList nodes = root.getElementsByTagName("*");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            String tag = e.getTagName();
            // && binds tighter than ||. The rule skips all public elements, and item elements
            // unless they carry type="id". That leaves items inside arrays, styles or plurals out,
            // and keeps <item type="id"> declarations in.
            if (tag.equals("public") || tag.equals("item") && !"id".equals(e.getAttribute("type"))) {
                continue;
            }
            // Any tag ending in "array" (for example "string-array") maps to "array", an id item
            // maps to "id", and other tags such as "string" or "color" name their R class
            // directly.
            String type = tag.endsWith("array") ? "array" : tag.equals("item") ? "id"
                    : tag.equals("declare-styleable") ? "styleable" : tag;
            // An R.styleable field for a declare-styleable is an int array rather than a single
            // id, so getInt and getIdentifier cannot check it.
            if (!type.equals("styleable")) {
                defined.add(new String[] {type, e.getAttribute("name")});
            }
        }
    }
}
