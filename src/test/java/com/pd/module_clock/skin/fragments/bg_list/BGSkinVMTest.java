/*
 * Checks BGSkinVM's category selection. Before anything is loaded, selectDefaultCategory leaves
 * the current category null. Once getSkinsNew has filled the list, the first entry is flagged but
 * no current category is set until selectDefaultCategory picks it ("Cool"). selectCategory then
 * moves both the flag and the current category, and an index outside the list clears every flag
 * but keeps the current one.
 */
package com.pd.module_clock.skin.fragments.bg_list;

import com.pd.clock.Await;
import com.pd.clock.host.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.pd.clock.host.AppTestRunner;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(AppTestRunner.class)
public class BGSkinVMTest {

    @Test
    public void categorySelectionMovesTheFlagAndTheCurrentCategory() throws Exception {
        Backend.start();
        BGSkinVM vm = new BGSkinVM();
        vm.selectDefaultCategory();
        assertNull(vm.subscribeCurrCategory().getValue());

        vm.getSkinsNew();
        Await.until(() -> vm.subscribeCategory().getValue() != null);
        // The later flag checks read this same list, so they rely on the selection calls changing
        // its wrappers in place rather than posting a new list.
        List<BGSkinVM.SkinListNewWrapper> list = vm.subscribeCategory().getValue();
        assertTrue(list.get(0).isSelected);
        assertFalse(list.get(1).isSelected);
        assertNull(vm.subscribeCurrCategory().getValue());

        vm.selectDefaultCategory();
        assertEquals("Cool", vm.subscribeCurrCategory().getValue().data.getTypename());

        vm.selectCategory(1);
        assertFalse(list.get(0).isSelected);
        assertTrue(list.get(1).isSelected);
        assertEquals("Warm", vm.subscribeCurrCategory().getValue().data.getTypename());

        // Outside the list: every flag cleared, the current category kept.
        vm.selectCategory(5);
        assertFalse(list.get(0).isSelected || list.get(1).isSelected);
        assertEquals("Warm", vm.subscribeCurrCategory().getValue().data.getTypename());
    }
}
