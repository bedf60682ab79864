/*
 * A title-less dialog from dialog_waveform that prefills the name field. Save fills the caller's
 * Message, sends it to its target and closes. Cancel closes without sending, so the target hears
 * nothing on a cancel.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Message;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.iApp.mp3cutter.ringtonemaker.R;

/**
 * Asks for the name of the new file and whether it is a ringtone, an alarm or a notification
 * (index 0, 1, 2). Save sends the response message with the name in obj and the index in arg1.
 */
public class WaveformDialog extends Dialog {

    private final EditText nameInput;
    private final RadioGroup typeGroup;
    private final Message response;

    /**
     * The progress dialog is the saver's, shown once the response has been handled; it is not
     * shown from here.
     */
    public WaveformDialog(Activity activity, Resources resources, String name, Message response, Dialog progress) {
        super(activity);
        // The window feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_waveform);
        this.response = response;
        nameInput = findViewById(R.id.waveformName);
        typeGroup = findViewById(R.id.waveformType);
        nameInput.setText(name);
        findViewById(R.id.waveformSave).setOnClickListener(v -> save());
        findViewById(R.id.waveformCancel).setOnClickListener(v -> dismiss());
    }

    /** An empty name is not sent: the dialog stays open. */
    private void save() {
        String name = nameInput.getText().toString();
        if (name.isEmpty())
            return;
        response.obj = name;
        // The index is the checked button's position among the group's children; for example, the
        // third child gives 2.
        response.arg1 = typeGroup.indexOfChild(findViewById(typeGroup.getCheckedRadioButtonId()));
        response.sendToTarget();
        dismiss();
    }
}
