/*
 * Checks every layout file against a list of expected view lookups. Each XML file under
 * src/main/res/layout is inflated through its generated R.layout field. Each listed id is then
 * looked up in the inflated result and its class checked with isInstance. Errors are caught per
 * layout and per view and gathered, so a single run reports all of them in one assertion message.
 * readLookups builds the expected list, isMerge chooses how each layout is inflated, and describe
 * turns a caught error into one line.
 */
package com.evronia.yayagushi;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The layouts every screen, dialog, list row and custom view of the app inflates: each file of
 * src/main/res/layout inflates by its R id with the app's theme into a FrameLayout, and each
 * view that the code looks up there by id (layout_views.txt: layout, id and the class the code
 * casts the view to, taken from the findViewById calls of the class that inflates the layout)
 * is found and is of that class.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutViewsTest {
    @Rule
    public final AppSession.ServerRule appSession = new AppSession.ServerRule().withComponentServices();

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
        Map<String, List<String[]>> lookups = readLookups();
        // The path is relative to the working directory; listFiles returns null if the directory
        // does not exist there, and the loop below then throws.
        File[] files = new File("src/main/res/layout").listFiles((dir, name) -> name.endsWith(".xml"));
        Context themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_App);
        LayoutInflater inflater = LayoutInflater.from(themed);
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (File file : files) {
            // Drops the four characters of ".xml", so a file "a.xml" gives "a", which is also the
            // R.layout field name.
            String layout = file.getName().substring(0, file.getName().length() - 4);
            // Uses remove rather than get, so whatever remains in lookups after the loop is
            // exactly the layouts that have no file.
            List<String[]> views = lookups.remove(layout);
            View root;
            try {
                int id = R.layout.class.getField(layout).getInt(null);
                FrameLayout parent = new FrameLayout(themed);
                // A merge root has no view of its own and can only be inflated attached to a
                // parent. It is therefore attached, and inflate returns parent; any other root is
                // inflated unattached and returned itself.
                boolean merge = isMerge(themed, id);
                root = inflater.inflate(id, parent, merge);
                inflated++;
            } catch (Throwable e) {
                failures.add(layout + ": " + describe(e));
                // A layout that fails to inflate is reported once, and its listed views are
                // skipped.
                continue;
            }
            for (String[] view : views == null ? new ArrayList<String[]>() : views) {
                String what = layout + " " + view[0] + ": ";
                try {
                    View found = root.findViewById(R.id.class.getField(view[0]).getInt(null));
                    // Passing false loads the class without running its static initializers; an
                    // unknown class name lands in the catch below as a failure.
                    Class<?> wanted = Class.forName(view[1], false, getClass().getClassLoader());
                    if (found == null) {
                        failures.add(what + "missing, code wants " + view[1]);
                    } else if (!wanted.isInstance(found)) {
                        failures.add(what + "is " + found.getClass().getName() + ", code wants " + view[1]);
                    }
                } catch (Throwable e) {
                    failures.add(what + describe(e));
                }
            }
        }
        for (String layout : lookups.keySet()) {
            failures.add(layout + ": listed but no such layout file");
        }
        assertTrue(failures.size() + " failures:\n" + String.join("\n", failures), failures.isEmpty());
        assertEquals(files.length, inflated);
    }

    private static boolean isMerge(Context context, int id) throws Exception {
        XmlPullParser parser = context.getResources().getLayout(id);
        int type;
        // Skips the XML prolog, comments and whitespace to reach the first start tag. For an empty
        // document the loop stops at END_DOCUMENT, getName is null and the result is false.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            // skip to the root element
        }
        return "merge".equals(parser.getName());
    }

    private static String describe(Throwable e) {
        StringBuilder text = new StringBuilder();
        for (Throwable t = e; t != null; t = t.getCause()) {
            // Walks the cause chain. For example, an InflateException caused by a
            // ClassNotFoundException gives "InflateException msg <- ClassNotFoundException msg".
            text.append(text.length() == 0 ? "" : " <- ").append(t.getClass().getSimpleName()).append(' ')
                    .append(t.getMessage());
        }
        return text.toString();
    }

    /** layout_views.txt: "layout id fully.qualified.ViewClass" a line, grouped by layout. */
    private Map<String, List<String[]>> readLookups() throws Exception {
        Map<String, List<String[]>> lookups = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/layout_views.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] parts = line.trim().split("\\s+");
                // Blank lines and lines without exactly three tokens are skipped, and a repeated
                // line is checked twice. The LinkedHashMap keeps the file's layout order.
                if (parts.length == 3) {
                    lookups.computeIfAbsent(parts[0], k -> new ArrayList<>()).add(new String[]{parts[1], parts[2]});
                }
            }
        }
        return lookups;
    }
}
