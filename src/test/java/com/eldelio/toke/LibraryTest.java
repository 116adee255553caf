/*
 * Drives the owner's toke tools from the hub that hubWithStore opens, covering the picture library
 * and the sign-up manager. Each test taps a tool by its visible name, follows the started screen
 * with next, and counts list rows, so every count rests on what the seeding or earlier steps put
 * on the server. The first test also checks the picture saved to external storage and the content
 * resolver insert for it.
 */
package com.eldelio.toke;

import static com.example.xuemeiplayer.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.eldelio.FileImageDecoderShadow;
import com.eldelio.activity.toke.TokeHomeActivity;
import com.eldelio.activity.toke.picture.TokePictureLibraryActivity;
import com.eldelio.activity.toke.sign.SignManagerActivity;
import com.eldelio.activity.toke.sign.SignManagerDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import server.Server;
import server.TokeRoutes;

public class LibraryTest extends Toke {
    @Test
    @Config(shadows = FileImageDecoderShadow.class)
    public void theImageLibraryPagesByTabEnlargesAndSavesToTheGallery() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        tapTool(hub, "图片模板");
        TokePictureLibraryActivity library = next(hub, TokePictureLibraryActivity.class);
        RecyclerView grid = library.findViewById(recycler_picture_library_list);
        RecyclerView tabs = library.findViewById(recycler_picture_library_type);
        // Three tabs and sixteen pictures come up on open; one more page adds two, 16 + 2 = 18, so
        // the second load must append rather than replace.
        assertEquals(3, rows(tabs));
        assertEquals(16, rows(grid));
        loadMore(library, recycler_picture_library_list);
        assertEquals(18, rows(grid));
        // Picking the second tab reloads the grid with only that tab's three pictures, dropping
        // the 18 shown before.
        row(tabs, 1).performClick();
        settle();
        assertEquals(3, rows(grid));

        row(grid, 1).performClick();
        // The tapped picture opens an enlarged dialog, and a long press on its image starts the
        // save; the save finishes later, hence the wait on its success message.
        dialog().findViewById(iv_select_one_image).performLongClick();
        waitFor(() -> sweet("保存成功，请在相册查看。") != null);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "xuemeiplayer/images").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // the saved file (not its folder) goes into the gallery
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(library.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void anImageLibraryWithoutTabsOpensEmpty() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        // With the tab table emptied, the library must still open, not finish, and show two empty
        // lists.
        Server.store.table("toke_image_tabs").clear();
        tapTool(hub, "图片模板");
        TokePictureLibraryActivity library = next(hub, TokePictureLibraryActivity.class);
        assertFalse(library.isFinishing());
        assertEquals(0, rows(library, recycler_picture_library_type));
        assertEquals(0, rows(library, recycler_picture_library_list));
    }

    @Test
    public void signUpsAreCountedPerProjectWithTheirPeople() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        // The project helper stores unreal_num 3 and inventory 30, so with the two sign-ups below
        // the row reads 2/3/30; its times show with the T turned into a space and the seconds
        // dropped.
        project(type("体验", 0), "春季体验");
        TokeRoutes.addSignup("88", "小美", "13911110001");
        TokeRoutes.addSignup("88", "小丽", "13922220002");
        tapTool(hub, "报名管理");
        SignManagerActivity projects = next(hub, SignManagerActivity.class);
        RecyclerView list = projects.findViewById(recycler_sign_manager_list);
        assertEquals(1, rows(list));
        List<String> row = texts(row(list, 1));
        assertTrue(row.toString(), row.contains("报名/添加/截止:2/3/30"));
        assertTrue(row.toString(), row.contains("活动时间:2020-01-01 09:00至2099-01-01 21:00"));
        row(list, 1).performClick();
        SignManagerDetailActivity people = next(projects, SignManagerDetailActivity.class);
        assertEquals("报名人数:2", text(people, tv_sign_detail_number));
        assertEquals(2, rows(people, recycler_sign_manager_detail_list));
    }
}
