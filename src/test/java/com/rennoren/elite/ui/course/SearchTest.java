/*
 * Tests the search flow from ActSearch to ActSearchList and NativeWeb. Empty input is refused and
 * input is trimmed, and the search type picks the results page and the SharedPre history key.
 * History is kept per type, at most ten entries, without repeats. Result screens start with the
 * searched text filled in and search again by loading a javascript call with the text escaped.
 * ToolPlugin's getSearchHistory and clearSearchHistory read and clear each kind separately.
 */
package com.rennoren.elite.ui.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.rennoren.elite.R;
import com.rennoren.elite.TestSupport;
import com.rennoren.elite.common.utils.SharedPre;
import com.rennoren.elite.modle.JsonDataSet;
import com.rennoren.elite.ui.detail.NativeWeb;

import java.util.ArrayList;
import java.util.Arrays;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Builds ActSearch with a search type and the history page as its url.
     */
    private static ActSearch search(String type) {
        Intent intent = new Intent().putExtra("searchType", type)
                .putExtra("url", "file:///android_asset/www/historySearch/historySearch.html");
        return Robolectric.buildActivity(ActSearch.class, intent).setup().get();
    }

    @Test
    public void searchStoresHistoryAndOpensTheResults() {
        ActSearch search = search("class");
        // With an empty field, the click only shows a toast and starts no screen.
        TestSupport.click(search, R.id.ll_search);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // " java " is trimmed to "java" in the results intent, in the SearchText parameter and in
        // the stored history.
        TestSupport.type(search, R.id.act_search_one, " java ");
        TestSupport.click(search, R.id.ll_search);
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(ActSearchList.class.getName(), results.getComponent().getClassName());
        assertEquals("file:///android_asset/www/classSearchList/classSearchList.html", results.getStringExtra("url"));
        assertEquals("java", results.getStringExtra("text"));
        // Stored as single-quoted JSON, the same form the page plugin reads when opening native
        // web search.
        assertEquals("{'Text':'java'}", JsonDataSet.getParamsForPagePlugin().get("SearchText"));
        assertEquals(Arrays.asList("java"), SharedPre.readPreferArray(search, "searchHestoryArry", ""));

        // The message type uses its own results page and its own history key,
        // searchMessageHestory.
        ActSearch messages = search("message");
        TestSupport.type(messages, R.id.act_search_one, "offer");
        TestSupport.click(messages, R.id.ll_search);
        assertEquals("file:///android_asset/www/messageSearchList/messageSearchList.html",
                shadowOf(messages).getNextStartedActivity().getStringExtra("url"));
        assertEquals(Arrays.asList("offer"), SharedPre.readPreferArray(messages, "searchMessageHestory", ""));
    }

    @Test
    public void historyKeepsTenWithoutRepeats() {
        ActSearch search = search("class");
        // A repeat moves to the end instead of being added again: [a, java, b] plus java gives [a,
        // b, java].
        SharedPre.writePreferArray(search, "searchHestoryArry", new ArrayList<>(Arrays.asList("a", "java", "b")));
        TestSupport.type(search, R.id.act_search_one, "java");
        TestSupport.click(search, R.id.ll_search);
        assertEquals(Arrays.asList("a", "b", "java"), SharedPre.readPreferArray(search, "searchHestoryArry", ""));

        // The field still holds "java" from before. A full list "0".."9" drops its oldest entry
        // "0" to make room, leaving ten entries ending in java.
        SharedPre.writePreferArray(search, "searchHestoryArry",
                new ArrayList<>(Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")));
        TestSupport.click(search, R.id.ll_search);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "java"),
                SharedPre.readPreferArray(search, "searchHestoryArry", ""));
    }

    @Test
    public void resultScreensPrefillAndSearchAgainWithSafeText() {
        Intent intent = new Intent().putExtra("text", "java")
                .putExtra("url", "file:///android_asset/www/classSearchList/classSearchList.html");
        ActSearchList list = Robolectric.buildActivity(ActSearchList.class, intent).setup().get();
        // ActSearchList fills the field from the text extra and loads the url extra.
        assertEquals("java", ((EditText) list.findViewById(R.id.act_search_one)).getText().toString());
        assertEquals(intent.getStringExtra("url"), TestSupport.lastUrl(list.findViewById(R.id.webview)));
        // The loading dialog is closed first, then a new search is typed.
        finishPage(list);
        TestSupport.type(list, R.id.act_search_one, "it's \"x\"");
        TestSupport.click(list, R.id.ll_search);
        // ActSearchList wraps the text in double quotes and escapes inner double quotes: it's "x"
        // becomes "it's \"x\"", followed by '1','true'.
        assertEquals("javascript:loadData(\"it's \\\"x\\\"\",'1','true')", TestSupport.lastUrl(list.findViewById(R.id.webview)));

        // NativeWeb takes its text from the searchText extra instead of text.
        NativeWeb nativeWeb = Robolectric.buildActivity(NativeWeb.class, new Intent().putExtra("searchText", "java")
                .putExtra("url", intent.getStringExtra("url"))).setup().get();
        assertEquals("java", ((EditText) nativeWeb.findViewById(R.id.act_search_one)).getText().toString());
        finishPage(nativeWeb);
        TestSupport.type(nativeWeb, R.id.act_search_one, "it's");
        TestSupport.click(nativeWeb, R.id.ll_search);
        // NativeWeb uses single quotes and escapes the apostrophe: it's becomes 'it\'s'.
        assertEquals("javascript:loadData('it\\'s','1','true')", TestSupport.lastUrl(nativeWeb.findViewById(R.id.webview)));
    }

    /** The page finishes loading: the screen's loading dialog closes. */
    private static void finishPage(Activity activity) {
        // Taken before the callback, this is the loading dialog the screen opened while its page
        // loaded.
        Dialog loading = ShadowDialog.getLatestDialog();
        android.webkit.WebView web = (android.webkit.WebView) activity.findViewById(R.id.webview);
        // Calls the screen's WebViewClient onPageFinished by hand with the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, TestSupport.lastUrl(web));
        assertFalse(loading.isShowing());
    }

    @Test
    public void historyPluginReadsAndClearsEachKind() throws Exception {
        ActSearch search = search("class");
        // An empty history answers a bare "false".
        assertEquals("false", TestSupport.exec(search, "ToolPlugin", "getSearchHistory", "class").result.getStrMessage());

        // blank entries are left out, wherever they stand
        SharedPre.writePreferArray(search, "searchHestoryArry", new ArrayList<>(Arrays.asList("", "a", "b")));
        SharedPre.writePreferArray(search, "searchMessageHestory", new ArrayList<>(Arrays.asList("m", "")));
        // The data field is the filtered array serialised as a string inside the JSON, so ["",
        // "a", "b"] comes back as "[\"a\",\"b\"]".
        PluginResult classes = TestSupport.exec(search, "ToolPlugin", "getSearchHistory", "class").result;
        assertEquals("{\"success\":\"true\",\"data\":\"[\\\"a\\\",\\\"b\\\"]\"}", classes.getMessage());
        PluginResult messages = TestSupport.exec(search, "ToolPlugin", "getSearchHistory", "message").result;
        assertEquals("{\"success\":\"true\",\"data\":\"[\\\"m\\\"]\"}", messages.getMessage());

        // Only the class history is cleared. The message list is left exactly as stored, including
        // its blank entry.
        TestSupport.exec(search, "ToolPlugin", "clearSearchHistory", "class");
        assertEquals("false", TestSupport.exec(search, "ToolPlugin", "getSearchHistory", "class").result.getStrMessage());
        assertEquals(Arrays.asList("m", ""), SharedPre.readPreferArray(search, "searchMessageHestory", ""));
    }
}
