/*
 * Turns a tap on an app row into a store-link prompt. The package name and title are read back
 * from the tapped row's own text views and passed to the main screen's confirm dialog.
 */
package dl.family.frames.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import dl.family.frames.R;

class AppItemClickListener implements AdapterView.OnItemClickListener
{
    final MainActivity activity;

    AppItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        TextView package_view = (TextView) view.findViewById(R.id.txtAdAppPackage);
        TextView title_view = (TextView) view.findViewById(R.id.txtAdAppTitle);

        String app_package = package_view.getText().toString();
        // The tapped row's displayed package text is the only source of the app id; nothing is
        // looked up by position.
        String url = "https://play.google.com/store/apps/details?id="+app_package;
        String app_name = title_view.getText().toString();

        activity.showConfirmDialog(url, app_name, "Do you want to redirect to this app?");
    }
}
