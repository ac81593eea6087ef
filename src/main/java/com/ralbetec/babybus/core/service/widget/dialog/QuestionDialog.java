/*
 * Builds the shared dialog in its constructor and routes button taps to hooks that subclasses map
 * onto their own listeners. Confirm goes through onConfirmClick. Without a question it always
 * passes; with one it compares the typed text against the stored product. Cancel and close call
 * their hook and then dismiss, and every dismissal, including one after a pass, reaches
 * onDismissed. After construction, only the answer and the two question views change.
 */
package com.ralbetec.babybus.core.service.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.util.PlayerControl;

import java.util.Random;

/**
 * The app's dialog: a title, an HTML message, cancel, confirm and close buttons. A parental gate
 * also asks a small multiplication question; confirm counts only with the right answer, and a
 * wrong or empty answer brings a new question.
 */
public abstract class QuestionDialog extends Dialog {

    /**
     * One generator, created with the class and shared by every instance.
     */
    private static final Random RANDOM = new Random();

    private final boolean asksQuestion;
    private final TextView questionView;
    private final EditText answerView;
    /**
     * The product shown in questionView, written by newQuestion and read only by onConfirmClick.
     * It stays 0 when no question is asked, and onConfirmClick never looks at it then.
     */
    private int answer;

    protected QuestionDialog(Context context, boolean cancelable, String title, String html, boolean asksQuestion) {
        super(context);
        this.asksQuestion = asksQuestion;
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(cancelable);
        // The back key and outside taps follow the same flag. Either one still reaches
        // onDismissed, but neither runs the cancel or close hook.
        setCanceledOnTouchOutside(cancelable);
        setText(findViewById(R.id.core_dialog_title), title);
        // Null or empty html gives null text, so setText hides the message view.
        setText(findViewById(R.id.core_dialog_content), TextUtils.isEmpty(html) ? null : Html.fromHtml(html));
        questionView = findViewById(R.id.core_dialog_question);
        answerView = findViewById(R.id.core_dialog_answer);
        questionView.setVisibility(asksQuestion ? View.VISIBLE : View.GONE);
        answerView.setVisibility(asksQuestion ? View.VISIBLE : View.GONE);
        if (asksQuestion) {
            newQuestion();
        }
        findViewById(R.id.core_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick();
            }
        });
        findViewById(R.id.core_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
                // The hook runs before dismiss, so a listener sees onCancel before onDismiss.
                dismiss();
            }
        });
        findViewById(R.id.core_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDismissed();
            }
        });
    }

    /**
     * A null or empty text makes the view GONE, so a missing title or message takes no space.
     */
    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    private void newQuestion() {
        // nextInt(8) gives 0 to 7, so each factor is 2 to 9 and the answer lies between 4 and 81.
        // For example, 3 and 7 store 21.
        int a = 2 + RANDOM.nextInt(8);
        int b = 2 + RANDOM.nextInt(8);
        answer = a * b;
        // The string resource takes the two factors as its format arguments.
        questionView.setText(getContext().getString(R.string.core_dialog_question, a, b));
        answerView.setText("");
    }

    private void onConfirmClick() {
        // The check compares strings, so spaces around the digits are trimmed away, but a leading
        // zero such as "021" for 21 fails.
        if (!asksQuestion || String.valueOf(answer).equals(answerView.getText().toString().trim())) {
            onPassed();
            dismiss();
        } else {
            // onFailed runs before the toast and the new question; newQuestion clears the field,
            // so a retry starts empty.
            onFailed();
            PlayerControl.showToast(getContext(), getContext().getString(R.string.core_dialog_answer_wrong));
            newQuestion();
        }
    }

    /** Confirm with the right answer (or confirm, when no question is asked). */
    protected abstract void onPassed();

    /** Confirm with a wrong or empty answer. */
    protected void onFailed() {
    }

    protected abstract void onCancelClicked();

    protected abstract void onCloseClicked();

    protected void onDismissed() {
    }

    /**
     * Lets subclasses restyle the buttons; the confirm and cancel views are cast to TextView here.
     */
    protected TextView getButton(boolean confirm) {
        return findViewById(confirm ? R.id.core_dialog_confirm : R.id.core_dialog_cancel);
    }

    protected View getCloseView() {
        return findViewById(R.id.core_dialog_close);
    }
}
