/*
 * A full-screen, focusable PopupWindow gate over an activity. show() picks a fresh product of two
 * factors. The confirm button checks the trimmed input, and only a match marks the popup
 * confirmed, dismisses it and calls onConfirm. A wrong answer just replaces the question, with no
 * callback. Cancel, exit and outside taps all end in dismissal, and the confirmed flag keeps
 * onDismiss from firing after a successful unlock. The listener may be null; every call to it is
 * guarded.
 */
package com.ralbetec.babybus.core.service.widget.unlock;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;

import java.util.Random;

/**
 * The parents' gate: a sum to work out; only the right answer unlocks (onConfirm). A wrong answer
 * asks a new sum.
 */
public class UnlockPopup extends PopupWindow {
    private final Activity activity;
    private final UnlockPopupListener listener;
    private final Random random = new Random();
    private final TextView questionView;
    private final EditText answerView;
    private int answer;
    /**
     * Reset by show() and set only on a right answer, so onDismiss is skipped for that one
     * dismissal alone.
     */
    private boolean confirmed;

    public UnlockPopup(Activity activity, UnlockPopupListener listener, boolean cancelable, String title, String content) {
        // The layout is inflated with no parent, and its size comes from the MATCH_PARENT
        // arguments. The final true makes the popup focusable, so the answer field can receive
        // typing.
        super(LayoutInflater.from(activity).inflate(R.layout.unlock_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.activity = activity;
        this.listener = listener;
        // Only outside taps follow the flag; the buttons work either way.
        setOutsideTouchable(cancelable);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.unlock_tv_title)).setText(title);
        ((TextView) view.findViewById(R.id.unlock_tv_content)).setText(content == null ? "" : Html.fromHtml(content));
        questionView = view.findViewById(R.id.unlock_tv_question);
        answerView = view.findViewById(R.id.unlock_et_answer);
        view.findViewById(R.id.unlock_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check(answerView.getText().toString().trim());
            }
        });
        view.findViewById(R.id.unlock_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports before dismissing, so onCancel precedes onDismiss.
                if (UnlockPopup.this.listener != null) {
                    UnlockPopup.this.listener.onCancel();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.unlock_btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit dismisses first, and PopupWindow calls its dismiss listener from within
                // dismiss(), so onDismiss reaches the listener before onExit.
                dismiss();
                if (UnlockPopup.this.listener != null) {
                    UnlockPopup.this.listener.onExit();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Fires after cancel, exit, an outside tap or any other dismiss, but not after
                // check() succeeds.
                if (UnlockPopup.this.listener != null && !confirmed) {
                    UnlockPopup.this.listener.onDismiss();
                }
            }
        });
    }

    /** The current sum's answer (for the parent's eyes only through the question). */
    int getAnswer() {
        return answer;
    }

    private void newQuestion() {
        // nextInt(7) gives 0 to 6, so each factor is 3 to 9 and answers run from 9 to 81. For
        // example, 4 and 6 store 24.
        int a = 3 + random.nextInt(7);
        int b = 3 + random.nextInt(7);
        answer = a * b;
        questionView.setText(a + " × " + b + " = ?");
        answerView.setText("");
    }

    private void check(String given) {
        // An empty or non-numeric entry never matches, because answer is always a positive product
        // with digits.
        if (String.valueOf(answer).equals(given)) {
            // Set before dismiss, so the dismiss listener already sees it and stays quiet.
            confirmed = true;
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        } else {
            newQuestion();
        }
    }

    public void show() {
        // A finishing activity or an already visible popup is left alone, so a second show keeps
        // the current question.
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        confirmed = false;
        newQuestion();
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
