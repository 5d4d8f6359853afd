/*
 * Checks SearchDataManager's history store directly. Saved entries come back newest first, and a
 * removed entry stays gone after the manager is rebuilt. A search matches text contained anywhere
 * in an entry, only within the given source. Each test first clears the manager singleton.
 */
package com.baidu.gamecenter.search.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamecenter.search.Suggestion;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The search history kept by SearchDataManager: what a launched search saves, what the search
 * screen looks up while typing, and a swiped-away entry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchHistoryTest {

    @Before
    public void freshManager() throws Exception {
        // Clearing the static instance by reflection makes the next getInstance build a new
        // manager, which has to read history from storage.
        Field field = SearchDataManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The entry SearchLauncher saves for a launched query. */
    private static Suggestion launched(String query) {
        Suggestion s = new Suggestion();
        s.setSuggestion(query);
        // Text, keyword and hint all carry the query, with source "web" and flag "1".
        s.setKeyword(query);
        s.setHint(query);
        s.setSourceType("web");
        s.setFlag("1");
        return s;
    }

    private static SearchDataManager manager() {
        return SearchDataManager.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String texts(List history) {
        StringBuilder out = new StringBuilder();
        for (Object o : history) {
            out.append(((Suggestion) o).getSuggestion()).append(';');
        }
        return out.toString();
    }

    @Test
    public void historyKeepsAndDeletesEntries() throws Exception {
        manager().saveSuggestion(launched("Star Racer"));
        manager().saveSuggestion(launched("Dragon Quest"));

        List history = HotwordRepository.buildHistory(manager().search("", "web", 0, 10), RuntimeEnvironment.getApplication());
        // Dragon Quest was saved second and comes first, so history is ordered newest first.
        assertEquals("Dragon Quest;Star Racer;", texts(history));
        // history rows are pinned, which is what lets the list swipe them away
        assertTrue(((Suggestion) history.get(1)).isPinned());

        // Index 1 is Star Racer.
        manager().removeHistory((Suggestion) history.get(1));
        // The manager is rebuilt before searching, which checks that the removal reached storage
        // and not only the old instance.
        freshManager();
        assertEquals("Dragon Quest;", texts(manager().search("", "web", 0, 10)));
    }

    @Test
    public void typedTextFindsContainingEntriesOfItsSourceNewestFirst() {
        manager().saveSuggestion(launched("Star Racer"));
        manager().saveSuggestion(launched("Racer 100%"));
        Suggestion local = launched("Racer Local");
        local.setSourceType("local");
        manager().saveSuggestion(local);
        // Saving Star Racer again leaves a single row and moves it ahead of Racer 100%.
        manager().saveSuggestion(launched("Star Racer"));

        // The "local" entry also contains Racer but is left out, because only the web source is
        // searched.
        assertEquals("Star Racer;Racer 100%;", texts(manager().search("Racer", "web", 0, 10)));
        assertEquals("Racer 100%;", texts(manager().search("100%", "web", 0, 10)));
        // Offset 1 skips the first match, leaving Racer 100%.
        assertEquals("Racer 100%;", texts(manager().search("Racer", "web", 1, 10)));
        // "%" and "_" match as plain characters: "100%" finds one entry, and "_", which appears in
        // no entry, finds nothing.
        assertEquals("", texts(manager().search("_", "web", 0, 10)));
    }
}
