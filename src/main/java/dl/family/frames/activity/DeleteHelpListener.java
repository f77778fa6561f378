/*
 * Closes the delete help dialog, first saving "delete_image_help" as true when its checkbox is
 * ticked; unlike the confirm listener it deletes nothing.
 */
package dl.family.frames.activity;

import android.content.DialogInterface;
import android.widget.CheckBox;

class DeleteHelpListener implements DialogInterface.OnClickListener {
    final LibraryActivity libraryActivity;
    final CheckBox checkBox;

    DeleteHelpListener(LibraryActivity libraryActivity, CheckBox checkBox) {
        this.libraryActivity = libraryActivity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (checkBox.isChecked())
            LibraryActivity.savePreference(libraryActivity.getApplicationContext(), "delete_image_help", true);
        dialog.dismiss();

    }
}
