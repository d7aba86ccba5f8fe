/*
 * Shows an in-memory to-do list. onClickAdd appends the typed task to listItems, which
 * MyCustomAdapter also holds, and notifies the adapter so the ListView shows one row per item,
 * each with its text and a checkbox. getView tags each bound row's checkbox with its position, and
 * the checkbox logs that position when toggled. taskcomplete is left pointing at the last checkbox
 * bound, which onClickToGet reads. A placeholder fragment is added into the container once, on
 * first creation.
 */
package com.ObvoDor.apk.app.editor;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class TodoListActivity extends AppCompatActivity {

    ListView todo;
    EditText taskname;
    Button taskadd, getSelected;
    CheckBox taskcomplete;
    ArrayList<String> listItems=new ArrayList<>();

    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo_list);

        todo = findViewById(R.id.todolistView);
        taskname = findViewById(R.id.taska);
        taskadd = findViewById(R.id.addtask);
        getSelected = findViewById(R.id.getselected);

        // The adapter shares listItems, so adding to the list and notifying it updates what is
        // shown.
        MyCustomAdapter customAdapter = new MyCustomAdapter(this, R.layout.row_todo, listItems);
        todo.setAdapter(customAdapter);

        // savedInstanceState is null only on first creation; after a recreation the fragment
        // manager restores the fragment itself, so adding it again would put two in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }

        adapter=customAdapter;

        //List view setup
        //adds the items to the list
        todo.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        todo.setAdapter(adapter);

        //responds to clicks on items
        todo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });



    }

    /**
     * An empty field still adds an empty item, and the field keeps its text. notifyDataSetChanged
     * is needed because the list is changed directly rather than through the adapter.
     */
    public void onClickAdd(View view){
        String task = taskname.getText().toString();
        listItems.add(task);
        adapter.notifyDataSetChanged();
    }

    /**
     * taskcomplete is the checkbox from the row most recently bound by MyCustomAdapter.getView. It
     * stays null until one is bound, and until then the button does nothing.
     */
    public void onClickToGet(View view) {
        if (taskcomplete == null) {
            return;
        }
        if (taskcomplete.isChecked()) {
            // The tag holds the Integer position set in getView, so this logs that row's index.
            Log.i("List:", taskcomplete.getTag().toString());
        } else {
            Log.i("List:", taskcomplete.getTag().toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.todo_list, menu);
        // Returning true lets the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {

        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View rootView = inflater.inflate(R.layout.fragment_todo_list, container, false);
            return rootView;
        }
    }

    /**
     * An inner class rather than a static one, so getView can reach the activity's listItems, its
     * layout inflater and its taskcomplete field.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {
        public MyCustomAdapter(Context context, int resource, ArrayList<String> listItems) {
            super(context, resource, listItems);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // A non-null convertView is a recycled row, so inflation happens only for rows not yet
            // created, and its views are then refilled for this position.
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.row_todo, parent, false);
            }

            TextView taskText = row.findViewById(R.id.rowtt);
            taskText.setText(listItems.get(position));

            // Overwritten on every bind, so taskcomplete follows whichever row was bound last, not
            // the row the user touched.
            taskcomplete = row.findViewById(R.id.taskdone);
            taskcomplete.setTag(position);
            taskcomplete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean checked) {
                    if (checked) {
                            Log.i("List:", view.getTag().toString());
                    } else {
                            Log.i("List:", view.getTag().toString());
                    }
                }
            });
            return row;
        }
    }
}
