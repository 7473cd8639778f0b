/*
 * Robolectric tests of the generated binding for the test-tracker layout. The first test inflates
 * the real layout and checks that each field holds the view with the right id and nesting. The
 * second checks that the attach flag adds the root to a given parent. The third builds a tree by
 * hand that lacks views, to pin down the exception that bind throws and its message.
 */
package com.app.rtt.viewer.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.rtt.viewer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestTrackerLayoutBindingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void inflateBindsEveryViewOfTheLayout() {
        TestTrackerLayoutBinding binding = TestTrackerLayoutBinding.inflate(LayoutInflater.from(context));

        assertEquals(R.id.test_port_root, binding.getRoot().getId());
        // testPortRoot and getRoot are the same object, so the root is reachable under both names.
        assertSame(binding.getRoot(), binding.testPortRoot);
        assertEquals(R.id.help_text, binding.helpText.getId());
        // imeiEdit must be a direct child of imeiLayout, not merely somewhere below the root.
        assertSame(binding.imeiLayout, binding.imeiEdit.getParent());
        assertEquals(R.id.imei_layout, binding.imeiLayout.getId());
        assertEquals(R.id.progress, binding.progress.getId());
        // The label is compared as text, so changing the button's string in the layout or
        // resources breaks this assertion.
        assertEquals("Test", binding.testButton.getText().toString());
    }

    @Test
    public void inflateAttachesTheRootToTheParentWhenAsked() {
        FrameLayout parent = new FrameLayout(context);

        // With attachToParent true, the inflated root is added to parent, which leaves parent with
        // exactly one child.
        TestTrackerLayoutBinding binding = TestTrackerLayoutBinding.inflate(LayoutInflater.from(context), parent, true);

        assertEquals(1, parent.getChildCount());
        assertSame(binding.getRoot(), parent.getChildAt(0));
    }

    @Test
    public void bindNamesTheMissingView() {
        // The root holds only help_text, so bind finds that view and must stop at imei_edit, the
        // first required view it can't find.
        RelativeLayout root = new RelativeLayout(context);
        TextView helpText = new TextView(context);
        helpText.setId(R.id.help_text);
        root.addView(helpText);

        try {
            TestTrackerLayoutBinding.bind(root);
            fail("bind accepted a layout without imei_edit");
        } catch (NullPointerException e) {
            // The message carries the full resource name in the form package:id/name, as
            // Resources.getResourceName gives it.
            assertEquals("Missing required view with ID: com.app.rtt.viewer:id/imei_edit", e.getMessage());
        }
    }
}
