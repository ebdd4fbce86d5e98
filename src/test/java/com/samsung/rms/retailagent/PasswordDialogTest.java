/*
 * Tests PasswordDialog under Robolectric. setUp shows the dialog on a bare Activity and wires in a
 * listener that records each callback. Each test then clicks the dialog's buttons or checkbox and
 * checks the recorded calls, the field's text and input type, and whether the dialog is still
 * showing.
 */
package com.samsung.rms.retailagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.samsung.rms.retailagent.proxy.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The password prompt. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDialogTest {
    /**
     * Listener callbacks in the order they arrive, compared as a whole list so that any extra or
     * missing call fails the test.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * What onConfirm returns; it is false until a test sets it.
     */
    private boolean accept;
    private PasswordDialog dialog;
    private EditText input;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new PasswordDialog(activity, new PasswordDialog.Listener() {
            @Override
            public boolean onConfirm(String password) {
                calls.add("confirm " + password);
                return accept;
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onDismiss() {
                calls.add("dismiss");
            }
        });
        dialog.setTitle("Enter password").show();
        input = dialog.findViewById(R.id.passwordInput);
    }

    @Test
    public void okPassesTheTextAndRefusalsClearTheField() {
        // With the field empty, OK reaches no listener and only shows a toast.
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(calls.isEmpty());
        assertEquals("Please check the password", ShadowToast.getTextOfLatestToast());

        input.setText("wrong");
        dialog.findViewById(R.id.btnOk).performClick();
        // A refused password empties the field and leaves the dialog open.
        assertEquals("", input.getText().toString());
        assertTrue(dialog.isShowing());

        // Once onConfirm returns true, the dialog dismisses itself, so the log ends with the
        // confirm and then the dismiss.
        accept = true;
        input.setText("right");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(List.of("confirm wrong", "confirm right", "dismiss"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkBoxShowsThePassword() {
        input.setText("secret");
        CheckBox show = dialog.findViewById(R.id.passwordCheckBox);
        show.setChecked(true);
        assertEquals(145, input.getInputType());
        // Toggling keeps the cursor at the end of the six-character text.
        assertEquals(6, input.getSelectionStart());
        show.setChecked(false);
        assertEquals(129, input.getInputType());
    }

    @Test
    public void cancelCallsOnCancel() {
        dialog.findViewById(R.id.btnCancel).performClick();
        // Cancel also dismisses the dialog, so onDismiss follows onCancel.
        assertEquals(List.of("cancel", "dismiss"), calls);
        assertFalse(dialog.isShowing());
    }
}
