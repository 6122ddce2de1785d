/*
 * Puts a dragged contact on a private clipboard and checks that both the user flavor and the local
 * user flavor return its id and group, while a plain string transfer is rejected.
 */
package arel.ui.contact.views;

import static org.junit.Assert.*;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

import org.junit.Test;

public class UserSelectionTest {
    @Test
    public void draggedContactArrivesByEitherFlavor() throws Exception {
        Clipboard clipboard = new Clipboard("drag");
        clipboard.setContents(new UserSelection("bob@host", "Friends"), null);
        assertTrue(UserSelection.isSupported(clipboard.getContents(null)));
        for (DataFlavor flavor : new DataFlavor[] {UserSelection.mUserFlavor, UserSelection.mLocalUserFlavor}) {
            DnDUserData user = (DnDUserData) clipboard.getData(flavor);
            assertEquals("bob@host", user.id());
            assertEquals("Friends", user.group());
        }
        assertFalse(UserSelection.isSupported(new StringSelection("bob@host")));
    }
}
