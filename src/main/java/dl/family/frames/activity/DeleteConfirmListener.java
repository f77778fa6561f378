/*
 * Positive button of the delete prompt: saves "delete_image_alert" as true when the checkbox is
 * ticked, deletes the selected images through LibraryActivity, then dismisses the dialog.
 */
package dl.family.frames.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final LibraryActivity libraryActivity;
    final CheckBox checkBox;

    DeleteConfirmListener(LibraryActivity libraryActivity, CheckBox checkBox) {
        this.libraryActivity = libraryActivity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (checkBox.isChecked())
            LibraryActivity.savePreference(libraryActivity.getApplicationContext(), "delete_image_alert", true);
        libraryActivity.deleteSelectedImages();
        dialog.dismiss();

    }
}
