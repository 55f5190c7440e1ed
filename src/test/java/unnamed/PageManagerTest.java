package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The pager's rule: a page whose request is out is not asked for again, and paging ends at the last page. */
public class PageManagerTest {

    private final List<Integer> asked = new ArrayList<>();

    @Test
    public void aPageIsAskedForOnceUntilItsAnswerAndNoneAfterTheLast() {
        // false: the owner's request is out, its answer comes later
        PageManager<Object> pager = new PageManager<>((page, size) -> asked.add(page) && false, 20);
        pager.loadNextPage();
        pager.loadNextPage();
        assertEquals(List.of(1), asked);
        pager.notifyState(PageManager.STATE_LOADED, 1, 2, null);
        pager.loadNextPage();
        pager.loadNextPage();
        pager.notifyState(PageManager.STATE_LOADED, 2, 2, null);
        pager.loadNextPage();
        assertEquals(List.of(1, 2), asked);
    }
}
