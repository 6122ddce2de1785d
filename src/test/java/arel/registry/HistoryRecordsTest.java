/*
 * Checks the history record classes: file totals for downloads, turning applet-style ids into
 * short names, a recorded call's files on disk, phone numbers and sender names. The last test
 * writes a mixed list of every record type to a file and reads it back through RSound's helpers,
 * which relies on Java serialization.
 */
package arel.registry;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import arel.util.RSound;

public class HistoryRecordsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static ArrayList<FileItem> files(String... sizes) {
        ArrayList<FileItem> files = new ArrayList<FileItem>();
        for (String size : sizes)
            files.add(new FileItem(size));
        return files;
    }

    @Test
    public void downloadedFilesTotalTheirSizesAndKeepTheirDate() {
        FileDownloadedHistoryItem item = new FileDownloadedHistoryItem("bob@host", "Bob", "1700000000000", "0", "0", null);
        // The unparsable "big" counts as a file but adds nothing to the size, so 100 + 23 gives
        // "123" for both sizes while the count is 3.
        item.setNewItems(files("100", "big", "23"));
        assertEquals(3, item.getFilesCount());
        assertEquals("123", item.getFileSize());
        assertEquals("123", item.getFileSizeInBytes());
        // The date string is read as milliseconds, and a null subject comes back empty.
        assertEquals(1700000000000L, item.getDate());
        assertEquals(new Date(1700000000000L).toString(), item.getTime());
        assertEquals("", item.getSubject());
        // A date that is not a number gives 0 and a null time.
        FileDownloadedHistoryItem undated = new FileDownloadedHistoryItem("bob@host", "Bob", "yesterday", "5", "5", "s");
        assertEquals(0, undated.getDate());
        assertNull(undated.getTime());
    }

    @Test
    public void appletIdsBecomeNamesAndPlainIdsStay() {
        // An id of the form applet:x:user@host becomes the part before "@"; plain ids and
        // "applet:y", which has no third part, are kept as given.
        ArrayList<String> ids = new ArrayList<String>(Arrays.asList("applet:x:bob@host", "anna@example.com", "applet:y"));
        RecordedFileHistoryItem recorded = new RecordedFileHistoryItem("m1");
        recorded.setUserIdList(ids, new ArrayList());
        VideoCallHistoryItem call = new VideoCallHistoryItem();
        call.setUserIdList(ids, new ArrayList());
        // setUserId appends the shortened id to the existing list, and the display name "Carl"
        // does not appear in it.
        call.setUserId("applet:z:carl@host", "Carl");
        assertEquals(Arrays.asList("bob", "anna@example.com", "applet:y"), recorded.getUserIdList());
        assertEquals(Arrays.asList("bob", "anna@example.com", "applet:y", "carl"), call.getUserIdList());
    }

    @Test
    public void recordedFileExistsAndDeletesItsWorkDirectory() throws Exception {
        File work = tmp.newFolder("work");
        new File(work, "a/b").mkdirs();
        new File(work, "a/b/part.flv").createNewFile();
        new File(work, "top.tmp").createNewFile();
        File flv = tmp.newFile("call.flv");
        ArrayList<String> ids = new ArrayList<String>(Arrays.asList("bob"));
        RecordedFileHistoryItem item = new RecordedFileHistoryItem(ids, new ArrayList(), "1700000000000", "60", "m1",
                (short) 1, flv.getPath(), work.getPath(), 10);
        // exist() follows the flv file: it is true while the file is there and false once the file
        // is deleted or the path is blank.
        assertTrue(item.exist());
        // Deletes the work folder together with its nested folders and files, leaving no folder
        // behind.
        item.deleteWorkTmpDirectory();
        assertFalse(work.exists());
        flv.delete();
        assertFalse(item.exist());
        item.setLocalPath(" ");
        assertFalse(item.exist());
    }

    @Test
    public void phoneEntryCountsItsNumbers() {
        PhoneEntryInfo entry = new PhoneEntryInfo();
        assertTrue(entry.isEmpty());
        assertEquals(0, entry.getPhoneNumbersCount());
        // The phone fields are set directly because the test shares their package; the count
        // covers only the numbers that are filled in.
        entry.mMobilePhone = "555 0100";
        entry.mOfficePhone = "555 0199";
        assertFalse(entry.isEmpty());
        assertEquals(2, entry.getPhoneNumbersCount());
    }

    @Test
    public void receivedMessageSenderIsTheDisplayNameOrTheIdsName() {
        // The sender is the display name when one is given, otherwise the id up to "@", or the
        // whole id when it has no "@".
        assertEquals("anna", new ReceivedMessageHistoryItem("anna@example.com", null, "1", "s", "m", "1", "8", false).getFromName());
        assertEquals("Anna B", new ReceivedMessageHistoryItem("anna@example.com", "Anna B", "1", "s", "m", "1", "8", false).getFromName());
        assertEquals("anna", new ReceivedMessageHistoryItem("anna", null, "1", "s", "m", "1", "8", false).getFromName());
    }

    @Test
    public void recordsSurviveAFile() throws Exception {
        FileDownloadedHistoryItem downloaded = new FileDownloadedHistoryItem("bob@host", "Bob", "1700000000000", "0", "0", "s");
        downloaded.setNewItems(files("7", "8"));
        ArrayList records = new ArrayList(Arrays.asList(downloaded, new RecordedFileHistoryItem("m1"), new VideoCallHistoryItem(),
                new ReceivedMessageHistoryItem("anna@example.com", null, "1", "s", "m", "1", "8", false),
                new SentMessageHistoryItem(new ArrayList(), new ArrayList(), "1", "s", "1", "m", false, null),
                new PhoneEntryInfo(), new HistoryPhoneEntryInfo(new Date()), new FrequentlyCalled("bob", 3)));
        String file = new File(tmp.getRoot(), "history.ser").getPath();
        // Every record type, and the FileItem objects inside a download, must be serializable for
        // this write to succeed.
        RSound.writeObjectToFile(records, file);
        ArrayList read = (ArrayList) RSound.readObjectFromFile(file);
        assertEquals(records.size(), read.size());
        FileDownloadedHistoryItem back = (FileDownloadedHistoryItem) read.get(0);
        // Feeding the restored items back in recomputes the totals, so 7 + 8 gives "15".
        back.setNewItems(back.getFileItems());
        assertEquals(2, back.getFilesCount());
        assertEquals("15", back.getFileSize());
        assertEquals("anna", ((ReceivedMessageHistoryItem) read.get(3)).getFromName());
        assertEquals(3, ((FrequentlyCalled) read.get(7)).getNumCalls());
    }
}
