/*
 * Tests SMB file shares through the app's screens, with ApiServer supplying the account and
 * SambaServer serving a real share. Before each test the app logs in as demo, confirms the dialog
 * after login and opens the Samba server list; after each test the Samba server is stopped before
 * the app ends. The tests cover three areas: saving and deleting servers, browsing that changes
 * the share, and transfers. The browsing tests check their results by reading SambaServer.share()
 * on disk, and the transfer tests read the app's storage root or the upload list. connect() gives
 * a test a chain already inside the share root, by saving the password on the server's edit page
 * first.
 */
package com.brivatia.pgyent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.smblib.operatetask.SMBFileOperateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.SambaServer;

/** SMB file shares, after a login as "demo", against the API stand-in and a real Samba server. */
@RunWith(RobolectricTestRunner.class)
public class SmbTest {
    private Steps steps;

    @Before
    public void start() throws Exception {
        ApiServer.start();
        SambaServer.start();
        // Each test begins on the server list, which shows the account's entry.
        steps = Steps.launch().step("tap Agree").step("tap Log in another way").step("type @et_account demo")
                .step("type @et_password demo1234").step("tap @eye_button").step("tap Log in").step("tap Confirm")
                .step("tap @samba_layout");
    }

    @After
    public void stop() throws Exception {
        SambaServer.stop();
        Steps.end();
    }

    @Test
    public void serverListConnectsWithTheSavedPasswordAndDeletes() {
        assertTrue(ScreenText.ofAllWindows().contains("Office NAS"));
        // The account's list carries no password: Samba refuses the user.
        steps.step("tap Office NAS");
        assertTrue(ScreenText.ofAllWindows().contains("Please enter the correct user name or password"));
        // OK on the error leads to the server's edit page; once the password is saved there, the
        // second tap reaches the share root, which lists the share shared.
        steps.step("tap OK").step("type @et_pass smb1234").step("tap Save").step("tap Office NAS");
        assertEquals(R.id.resource_module_samba_root_fragment, steps.screen());
        assertTrue(ScreenText.ofAllWindows().contains("shared"));
        // back returns to the list, the check circle opens the row's actions, and confirming
        // Delete takes the entry off the screen.
        steps.step("back").step("tap @fl_circle").step("tap @delete_layout").step("tap Delete");
        assertFalse(ScreenText.ofAllWindows().contains("Office NAS"));
    }

    @Test
    public void addedServerIsSavedAndListed() {
        // The account's entry is deleted first, and Save on an empty add page is then refused with
        // a toast asking for the IP address.
        steps.step("tap @fl_circle").step("tap @delete_layout").step("tap Delete").step("tap @img_add").step("tap Save");
        assertEquals("Please enter the device IP address", ShadowToast.getTextOfLatestToast());
        // With nickname, host, user and password filled in, Save returns to the list, and the new
        // entry connects to the share root.
        steps.step("type @et_nick Backup NAS").step("type @et_host 127.0.0.1").step("type @et_username smbuser")
                .step("type @et_pass smb1234").step("tap Save");
        assertEquals(R.id.resource_module_samba_fragment, steps.screen());
        steps.step("tap Backup NAS");
        assertEquals(R.id.resource_module_samba_root_fragment, steps.screen());
    }

    @Test
    public void browsingChangesTheShare() throws Exception {
        // connect returns the same steps object, so this chain goes on inside the share root, and
        // tapping shared opens its file listing.
        connect().step("tap shared");
        assertEquals(R.id.resource_module_samba_detail_fragment, steps.screen());
        // Opening the search panel, choosing Name and closing the panel sorts by name, so
        // budget.csv is listed above report.txt.
        steps.step("tap @img_search").step("tap Name").step("tap @img_close");
        List<String> screen = ScreenText.ofAllWindows();
        assertTrue(screen.indexOf("budget.csv") < screen.indexOf("report.txt"));
        // Typing in the search field filters the listing, and budget.csv drops out of it.
        steps.step("type @et_search rep");
        assertFalse(ScreenText.ofAllWindows().contains("budget.csv"));
        // By size, report.txt (the smaller) comes first: the first check circle is its.
        steps.step("tap @tv_cancel").step("tap @img_search").step("tap Size").step("tap @img_close").step("tap @img_add").step("tap @view_create_layout").step("type @et_input archive")
                .step("tap @tv_ok").step("tap @fl_circle").step("tap @view_rename").step("type @et_input report-2024")
                .step("tap @tv_ok").step("tap @fl_circle").step("tap @view_copy").step("tap shared").step("tap archive")
                .step("tap Copy here(1)").step("back").step("type @et_search budget").step("tap @fl_circle")
                .step("tap @view_move").step("tap shared").step("tap docs").step("tap Move here(1)").step("back")
                .step("type @et_search report").step("tap @fl_circle").step("tap @view_delete").step("tap Delete");
        // The share's folder on disk holds the chain's result: the renamed report was copied into
        // archive with its text intact, budget.csv was moved into docs, and no original or renamed
        // copy is left at the root.
        File share = SambaServer.share();
        assertEquals("Quarterly report: sales up 12%.\n", Files.readString(new File(share, "archive/report-2024.txt").toPath()));
        assertTrue(new File(share, "docs/budget.csv").exists());
        assertFalse(new File(share, "budget.csv").exists() || new File(share, "report-2024.txt").exists()
                || new File(share, "report.txt").exists());
        // A file named like its folder is renamed in that folder.
        steps.step("tap @tv_cancel").step("tap @img_add").step("tap @view_create_layout").step("type @et_input hosts").step("tap @tv_ok")
                .step("tap hosts").step("tap @img_add").step("tap @view_file_layout").step("pick stubs/server/hosts")
                .step("tap @fl_circle").step("tap @view_rename").step("type @et_input names").step("tap @tv_ok");
        // The picked hosts file was uploaded into the hosts folder and renamed there, so it is
        // found on disk as hosts/names.
        assertTrue(new File(share, "hosts/names").exists());
        // Reading a read-only file is enough to copy it.
        SMBFileOperateManager.getInstance().getSmbFileConnect("smb://127.0.0.1/shared/hosts/names").setReadOnly();
        // The copy still goes through after setReadOnly on the file, and it appears as
        // archive/names.
        steps.step("tap @fl_circle").step("tap @view_copy").step("tap shared").step("tap archive").step("tap Copy here(1)");
        assertTrue(new File(share, "archive/names").exists());
    }

    @Test
    public void downloadLandsInTheDownloadFolderAndIsListed() throws Exception {
        // The report is found by search and downloaded; the toast shows it was added to the list,
        // and its content is then read from the app's storage root.
        connect().step("tap shared").step("type @et_search report").step("tap @fl_circle").step("tap @view_download");
        assertEquals("Added to the download list", ShadowToast.getTextOfLatestToast());
        assertEquals("Quarterly report: sales up 12%.\n",
                Files.readString(new File(StorageUtils.getRootPath(), "report.txt").toPath()));
        // img_sort opens the transfer list, where holding the finished download brings up the
        // row's delete action.
        steps.step("tap @img_sort");
        assertEquals(R.id.resource_module_smb_file_transfer_fragment, steps.screen());
        assertTrue(ScreenText.ofAllWindows().contains("report.txt"));
        steps.step("hold report.txt").step("tap @delete_layout").step("tap Delete");
        assertFalse(ScreenText.ofAllWindows().contains("report.txt"));
    }

    @Test
    public void pickedFileAndPhotoLandOnTheShare() throws Exception {
        // The pick step takes a path relative to the project root.
        connect().step("tap shared").step("tap @img_add").step("tap @view_file_layout").step("pick README.md");
        assertEquals("Added to the upload list", ShadowToast.getTextOfLatestToast());
        steps.step("tap @img_add").step("tap @view_pic_layout").step("pick src/main/res/mipmap/ic_launcher.png");
        // The picked paths are resolved against the root.dir property, so each file on the share
        // is compared byte for byte with the project's own file.
        Path root = Paths.get(System.getProperty("root.dir"));
        assertArrayEquals(Files.readAllBytes(root.resolve("README.md")),
                Files.readAllBytes(new File(SambaServer.share(), "README.md").toPath()));
        assertArrayEquals(Files.readAllBytes(root.resolve("src/main/res/mipmap/ic_launcher.png")),
                Files.readAllBytes(new File(SambaServer.share(), "ic_launcher.png").toPath()));
        // A name without an extension that is already on the share gets the time after it.
        steps.step("tap @img_add").step("tap @view_file_layout").step("pick stubs/server/hosts")
                .step("tap @img_add").step("tap @view_file_layout").step("pick stubs/server/hosts");
        // Uploading the same extensionless file twice leaves two names that start with hosts; if
        // the count is wrong, the message lists them.
        String[] hosts = SambaServer.share().list((dir, name) -> name.startsWith("hosts"));
        assertEquals(List.of(hosts).toString(), 2, hosts.length);
    }

    @Test
    public void transferListShowsDownloadsAndUploadsWithTheirStates() {
        // One download and one upload are started from the share, then img_sort opens the transfer
        // list, which shows the download tab first.
        connect().step("tap shared").step("type @et_search report").step("tap @fl_circle").step("tap @view_download")
                .step("tap @tv_cancel").step("tap @img_add").step("tap @view_file_layout").step("pick README.md")
                .step("tap @img_sort");
        assertEquals(R.id.resource_module_smb_file_transfer_fragment, steps.screen());
        // The download tab, then the upload tab: each finished transfer on its tab.
        assertTrue(ScreenText.ofAllWindows().toString(), ScreenText.ofAllWindows().contains("report.txt"));
        steps.step("tap Uploads");
        List<String> screen = ScreenText.ofAllWindows();
        // On the upload tab, the Completed header comes before README.md in the screen's text
        // order.
        assertTrue(screen.toString(), screen.indexOf("Completed") >= 0 && screen.indexOf("Completed") < screen.indexOf("README.md"));
        // A header row is not selected for editing.
        steps.step("hold Completed");
        assertFalse(ScreenText.ofAllWindows().contains("Select all"));
    }

    /** Connects to the account's server with the share's password, typed on its edit page. */
    private Steps connect() {
        // Without a password the first tap fails, so OK leads to the edit page, where the password
        // is typed and saved before the second tap connects.
        return steps.step("tap Office NAS").step("tap OK").step("type @et_pass smb1234").step("tap Save").step("tap Office NAS");
    }

    @Test
    public void networkResourcesListOpensAnSmbShareWithTheTypedPassword() {
        // The account's network resources come once the VPN is connected.
        steps.step("back").step("tap @btn_connect").step("wait 1").step("tap More").step("tap Office NAS");
        // If the check fails, the message lists every text on the screen.
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.resource_module_net_resource_fragment, steps.screen());
        // The network resource page takes the user name and password itself, and OK with them
        // opens the share root.
        steps.step("type @et_input_name smbuser").step("type @et_input_pass smb1234").step("tap OK");
        assertEquals(ScreenText.ofAllWindows().toString(), R.id.resource_module_samba_root_fragment, steps.screen());
        assertTrue(ScreenText.ofAllWindows().contains("shared"));
    }
}
