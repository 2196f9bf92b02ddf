// Stand-in for the video chat section's chat service, whose SDK no registry here serves. It has no
// server behind it: a message list and an input, and each text sent from the input joins the list.
package chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class ChatFragment extends Fragment {

    private final ArrayList<String> messages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ArrayAdapter<String> list = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, messages);
        ListView messageList = new ListView(context);
        messageList.setAdapter(list);
        EditText input = new EditText(context);
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                list.add(text);
                input.setText("");
            }
        });

        LinearLayout inputRow = new LinearLayout(context);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputRow.addView(send);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        panel.addView(inputRow);
        return panel;
    }
}
