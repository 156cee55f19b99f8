/*
 * Shows the sermon held by MySermonHelper in six text views, refills them on each resume, and
 * finishes the host activity once no sermon is held. onCreateView finds and fills the views, and
 * populateView, called from onResume, writes into those same fields again. Tapping any field
 * starts the editor through the host activity. onAttach requires the host to implement the
 * listener interface, and onButtonPressed calls it until onDetach clears it.
 */
package com.bralezo.mysermon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SermonPreviewFragment extends Fragment implements View.OnClickListener {
    /**
     * Set to the host activity in onAttach and cleared in onDetach; while null, onButtonPressed
     * does nothing.
     */
    private OnFragmentInteractionListener mListener;

    private TextView bibleVerse;
    private TextView event;
    private TextView memoryVerse;
    private TextView notes;
    private TextView preacher;
    private TextView title;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Sermon s);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sermon_preview, container, false);

        // When no sermon is held, the layout is still returned but the view fields stay unassigned
        // and no click listeners are set.
        Sermon s = MySermonHelper.getSermon();

        if (s != null) {
            bibleVerse = v.findViewById(R.id.preview_bible_verse);
            bibleVerse.setText(s.getBibleVerse());
            bibleVerse.setOnClickListener(this);

            event = v.findViewById(R.id.preview_event);
            // toString is called on the event, so a held sermon must have a non-null event here.
            event.setText(s.getEvent().toString());
            event.setOnClickListener(this);

            memoryVerse = v.findViewById(R.id.preview_memory_verse);
            memoryVerse.setText(s.getMemoryVerse());
            memoryVerse.setOnClickListener(this);

            notes = v.findViewById(R.id.preview_notes);
            notes.setText(s.getSermonText());
            notes.setOnClickListener(this);

            preacher = v.findViewById(R.id.preview_preacher);
            preacher.setText(s.getPreacher());
            preacher.setOnClickListener(this);

            title = v.findViewById(R.id.preview_title);
            title.setText(s.getTitle());
            title.setOnClickListener(this);
        }

        return v;
    }

    /**
     * Passes the given sermon to the host only while attached.
     */
    public void onButtonPressed(Sermon sermon) {
        if (mListener != null) {
            mListener.onFragmentInteraction(sermon);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume follows onCreateView, so the fields are refilled from the helper each time the
        // fragment returns to the foreground, for example after the editor closes.
        populateView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails this cast, and the rethrown
            // exception names that activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Tapping any field opens the editor. The intent carries no extras, so the editor gets no
     * sermon data from this fragment. It is started for a result, as the menu's Edit is, so the
     * activity's onActivityResult shows an edited title.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), EditSermonActivity.class);
        getActivity().startActivityForResult(intent, 1);
    }

    void populateView() {
        // The sermon is read from the helper again rather than cached, so changes made elsewhere
        // show here.
        Sermon s = MySermonHelper.getSermon();

        if (s != null) {
            bibleVerse.setText(s.getBibleVerse());
            event.setText(s.getEvent().toString());
            memoryVerse.setText(s.getMemoryVerse());
            notes.setText(s.getSermonText());
            preacher.setText(s.getPreacher());
            title.setText(s.getTitle());
            title.setOnClickListener(this);
        }else{
            // Nothing to preview any more, so close the screen
            getActivity().finish();
        }
    }
}
