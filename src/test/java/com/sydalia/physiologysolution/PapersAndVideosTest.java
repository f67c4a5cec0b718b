/*
 * Covers the university papers screen, one year's paper page and video playback. The papers screen
 * lists its years as soon as it opens and also offers a category picker, which changes the title,
 * the colour and the years loaded. Opening a year or a video passes the tapped row on to the next
 * activity, whose WebView must load the matching URL. The player's WebChromeClient moves a
 * fullscreen view into the window's decor view and switches orientation while that view shows.
 */
package com.sydalia.physiologysolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sydalia.physiologysolution.Utils.ApiCommunication;
import com.sydalia.physiologysolution.Utils.Constant;

import org.junit.Test;

import java.util.Arrays;

/** Jobs 6 to 8: university papers by year, one year's paper, videos. */
public class PapersAndVideosTest extends AppTest {

    @Test
    public void pickerRecoloursAndReloadsTheYears() {
        UniPaperActivity papers = fromHome(R.id.button_SQs, UniPaperActivity.class);
        ListView years = papers.findViewById(R.id.listView_YearList);
        // The years appear with no picker choice made first.
        assertEquals(Arrays.asList("2016", "2017", "2018"), rows(years));
        ListAdapter first = years.getAdapter();
        Object year = first.getItem(0);

        AlertDialog picker = okWhileOffline(showingDialog());
        // Row 3 of the picker is the Nursing category.
        picker.getListView().performItemClick(null, 3, 3);
        press(picker, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Nursing", title(papers));
        assertColoured(papers, R.color.nursing_color);
        // The reload finishes on its own schedule, so the test polls until a new adapter replaces
        // the first one.
        waitFor(() -> years.getAdapter() != first);
        assertEquals(3, years.getAdapter().getCount());
        // The first adapter stayed bound while the reload ran: its rows must not change under it.
        assertSame(year, first.getItem(0));
    }

    @Test
    public void yearOpensItsPaper() {
        UniPaperActivity papers = fromHome(R.id.button_SQs, UniPaperActivity.class);
        ListView years = papers.findViewById(R.id.listView_YearList);
        rows(years);
        // Row 1 is 2017, which the paper page takes as its title and as yearid=2 in its URL.
        tap(years, 1);
        PaperDetailActivity paper = follow(papers, PaperDetailActivity.class);
        assertEquals("2017", title(paper));
        String page = shadowOf(paper.webView_Paperdetail).getLastLoadedUrl();
        assertEquals(Constant.BaseUrl + "/NEETADmin/GetPaperDetail?yearid=2", page);
        // The page is fetched again to check that the server's paper for that year is what loads.
        assertTrue(new ApiCommunication().getMethodCall(page, 1).contains("countercurrent multiplier"));
    }

    @Test
    public void videoPlaysAndGoesFullscreen() {
        VideosActivity videos = fromHome(R.id.button_Videos, VideosActivity.class);
        ListView list = videos.findViewById(R.id.listView_VideoList);
        assertEquals(Arrays.asList("Cardiac Cycle", "Action Potential"), rows(list));
        tap(list, 1);
        WebViewActivity player = follow(videos, WebViewActivity.class);
        // The tapped row's video URL is loaded as it stands into the player's WebView.
        assertEquals("https://videos.example/physiology/action-potential",
                shadowOf(player.webView_Videos).getLastLoadedUrl());

        WebChromeClient chrome = shadowOf(player.webView_Videos).getWebChromeClient();
        assertTrue(chrome instanceof WebViewActivity.MyWebClient);
        View video = new View(player);
        // A one-element array lets the lambda record that the hide callback ran.
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(player.getWindow().getDecorView(), video.getParent());
        // Orientation 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE while the video is
        // fullscreen; 1 after hiding is SCREEN_ORIENTATION_PORTRAIT.
        assertEquals(0, player.getRequestedOrientation());
        chrome.onHideCustomView();
        // Hiding must detach the view from the decor view and call the callback given when it was
        // shown.
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(1, player.getRequestedOrientation());
    }
}
