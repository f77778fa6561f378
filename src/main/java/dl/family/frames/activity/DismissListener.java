/*
 * Dialog button handler that only dismisses the dialog it was clicked in.
 */
package dl.family.frames.activity;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final LibraryActivity libraryActivity;

    DismissListener(LibraryActivity libraryActivity) {
        this.libraryActivity = libraryActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
