/*
 * Walks the notes flow from the home screen: a category picker dialog, the systems of that
 * category, a system's chapters, a chapter's topics page and the search screen. openNotes is the
 * shared entry that the later tests use to reach a category's systems. The picker row sets the
 * category, so row 0 gives MBBS-coloured screens, row 1 Dental and row 2 BPT. Titles and colours
 * are checked on each following screen. For web pages, the loaded URL is fetched again through
 * ApiCommunication to check the server's HTML.
 */
package com.sydalia.physiologysolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.sydalia.physiologysolution.Utils.ApiCommunication;
import com.sydalia.physiologysolution.Utils.Constant;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Jobs 2 to 5: notes by category, a system's chapters, a chapter's topics, searching. */
public class NotesTest extends AppTest {

    /** Opens the notes from the home screen and confirms the category at this row of the picker. */
    static NotesActivity openNotes(int row) {
        NotesActivity notes = fromHome(R.id.button_Notes, NotesActivity.class);
        AlertDialog picker = showingDialog();
        // Passing the row as both position and id selects that category; the positive button then
        // confirms it.
        picker.getListView().performItemClick(null, row, row);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        return notes;
    }

    @Test
    public void categoryListsItsSystems() {
        NotesActivity notes = fromHome(R.id.button_Notes, NotesActivity.class);
        AlertDialog picker = okWhileOffline(showingDialog());
        picker.getListView().performItemClick(null, 1, 1);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        // Row 1 of the picker is the Dental category, as the title check below confirms.
        assertEquals(Arrays.asList("Oral Physiology", "Blood"), rows(notes.findViewById(R.id.listView_SystemList)));
        // Exactly one loading dialog is expected for this load, and it must be dismissed once the
        // rows are in.
        List<Dialog> loading = dialogsWith("Loading ...");
        assertEquals(1, loading.size());
        assertFalse(loading.get(0).isShowing());
        assertEquals("Dental", title(notes));
        assertColoured(notes, R.color.dental_color);
        // The search bar's background is a plain ColorDrawable, compared with the category colour
        // as a resolved int.
        assertEquals(notes.getResources().getColor(R.color.dental_color),
                ((ColorDrawable) notes.findViewById(R.id.search_layout).getBackground()).getColor());
    }

    @Test
    public void cancelClosesNotes() {
        NotesActivity notes = launch(NotesActivity.class);
        // Cancelling the picker, with no category chosen, must finish NotesActivity.
        press(showingDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(notes.isFinishing());
    }

    @Test
    public void systemShowsChaptersAndChapterItsTopics() {
        NotesActivity notes = openNotes(0);
        ListView systems = notes.findViewById(R.id.listView_SystemList);
        // The returned rows are not needed here; the call is kept so the list is filled before it
        // is tapped.
        rows(systems);
        tap(systems, 0);
        ChapterListActivity chapters = follow(notes, ChapterListActivity.class);
        ListView chapterList = chapters.findViewById(R.id.listView_ChapterList);
        assertEquals(Arrays.asList("Cardiac Cycle", "Blood Pressure"), rows(chapterList));
        assertEquals("Cardiovascular System", title(chapters));
        assertColoured(chapters, R.color.mbbs_color);

        tap(chapterList, 1);
        TopicListActivity topics = follow(chapters, TopicListActivity.class);
        assertEquals("Blood Pressure", title(topics));
        assertColoured(topics, R.color.mbbs_color);
        String page = shadowOf(topics.webView_TopicList).getLastLoadedUrl();
        // The chapter at row 1, Blood Pressure, carries chapterid=2 into the topics page URL.
        assertEquals(Constant.BaseUrl + "/NEETADmin/TopicNameAndDetail?chapterid=2", page);
        String html = new ApiCommunication().getMethodCall(page, 1);
        // The HTML must hold this chapter's topics and not Systole, so the page is limited to the
        // chosen chapter.
        assertTrue(html, html.contains("Hypertension") && html.contains("Baroreceptors") && !html.contains("Systole"));
    }

    @Test
    public void searchBarAndMenuSearchTheNotes() {
        NotesActivity notes = openNotes(2);
        rows(notes.findViewById(R.id.listView_SystemList));
        shadowOf(notes).clickMenuItem(R.id.action_search);
        // The menu search only starts an Intent carrying the category id; for picker row 2 that id
        // is "3".
        assertEquals("3", shadowOf(notes).getNextStartedActivity().getStringExtra("id"));

        notes.findViewById(R.id.imageView_search).performClick();
        SearchActivity search = follow(notes, SearchActivity.class);
        assertColoured(search, R.color.bpt_color);
        search.editText_Search.setText("actin filaments");
        search.button_Search.performClick();
        String page = shadowOf(search.webView_Search).getLastLoadedUrl();
        // The search text is URL-encoded into the query, its space becoming %20.
        assertEquals(Constant.BaseUrl + "/NEETADmin/SearchFromNotes?SearchString=actin%20filaments", page);
        String html = new ApiCommunication().getMethodCall(page, 1);
        assertTrue(html, html.contains("Sliding Filament Theory") && !html.contains("Compliance"));
    }
}
