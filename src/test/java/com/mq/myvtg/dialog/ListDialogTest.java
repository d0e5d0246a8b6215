/*
 * Builds a ListDialog over a bare Activity, lays out its ListView and taps the second row,
 * checking both the bound text and the position passed to the listener.
 */
package com.mq.myvtg.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.telnemex.app.myunitel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The build's resources (aapt's R and resource apk) inflate and bind under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ListDialogTest {

    @Test
    public void pickingARowReportsItsPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the position; -1 means nothing has been
        // picked yet.
        int[] picked = {-1};
        ListDialog dialog = new ListDialog(activity,
                Arrays.asList(new ListDialog.ListItem("Vientiane", 0), new ListDialog.ListItem("Luang Prabang", 0)),
                (d, position) -> picked[0] = position);
        dialog.show();
        ListView list = dialog.findViewById(R.id.listview);
        // Measure specs of 0 are UNSPECIFIED, and the layout gives the list 480 by 800 pixels so
        // it creates the row views getChildAt returns.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView second = list.getChildAt(1).findViewById(R.id.text);
        assertEquals("Luang Prabang", second.getText().toString());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(1, picked[0]);
    }
}
