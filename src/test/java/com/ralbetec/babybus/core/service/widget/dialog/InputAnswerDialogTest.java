/*
 * Shows the dialog on Robolectric with a listener that counts passes and fails, then confirms an
 * empty answer, a wrong one and the right one, each worked out from the question on screen: the
 * first two must count as fails and leave the dialog open, the last as one pass that closes it.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InputAnswerDialogTest {

    private int passes;
    private int fails;

    @Test
    public void parentalGatePassesOnlyOnTheRightAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputAnswerDialog dialog = new InputAnswerDialog(activity, new InputAnswerListener() {
            @Override
            public void onPass() {
                passes++;
            }

            @Override
            public void onFail() {
                fails++;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
            }
        }, true, "输入答案，进入家长设置", "");
        dialog.show();
        EditText answer = dialog.findViewById(R.id.core_dialog_answer);

        // An empty answer box gives the first of the two fails.
        dialog.findViewById(R.id.core_dialog_confirm).performClick();
        // One more than the product cannot be right.
        answer.setText(String.valueOf(expectedAnswer(dialog) + 1));
        dialog.findViewById(R.id.core_dialog_confirm).performClick();
        assertEquals(2, fails);
        assertEquals(0, passes);
        assertTrue(dialog.isShowing());

        answer.setText(String.valueOf(expectedAnswer(dialog)));
        dialog.findViewById(R.id.core_dialog_confirm).performClick();
        assertEquals(1, passes);
        assertFalse(dialog.isShowing());
    }

    private static int expectedAnswer(InputAnswerDialog dialog) {
        // For "7 x 8 = ?", splitting on runs of non-digits gives ["7", "8"], so the answer is 56;
        // the question must open with a digit, or numbers[0] is empty.
        String[] numbers = ((TextView) dialog.findViewById(R.id.core_dialog_question)).getText().toString().split("\\D+");
        return Integer.parseInt(numbers[0]) * Integer.parseInt(numbers[1]);
    }
}
