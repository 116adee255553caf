package com.eldelio.toke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldelio.activity.toke.TokeHomeActivity;
import com.eldelio.activity.toke.decorate.ShopDecorateActivity;
import com.eldelio.activity.toke.decorate.ShopDecorateCreateActivity;
import com.eldelio.activity.web.WebShareActivity;
import com.eldelio.model.ShareTemp;
import com.example.xuemeiplayer.R;
import com.soundcloud.android.crop.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;
import server.Server;

public class StoreTest extends Toke {
    @Test
    public void myStoreIsMadeWithItsPicturesAndPreviewed() throws Exception {
        TokeHomeActivity hub = hub(true);
        tapTool(hub, "装修店铺");
        ActivityController<ShopDecorateActivity> decorate = Robolectric.buildActivity(ShopDecorateActivity.class,
                started(hub, ShopDecorateActivity.class)).setup();
        settle();
        assertEquals("店铺未装修", text(decorate.get(), R.id.tv_toke_decorate_one));
        click(decorate.get(), R.id.btn_toke_decorate_one);
        ShopDecorateCreateActivity form = open(decorate.get(), ShopDecorateCreateActivity.class);

        click(form, R.id.btn_shop_decorate_submit);
        assertEquals("店铺名不能为空", toast());
        type(form, R.id.et_shop_decorate_name, "美丽人生");
        type(form, R.id.et_shop_decorate_desc, "专业护肤");
        type(form, R.id.et_shop_decorate_address, "北京朝阳");
        assertTrue(text(form, R.id.tv_shop_decorate_desc_).contains("剩余字数296"));
        assertTrue(text(form, R.id.tv_shop_decorate_address_).contains("剩余字数296"));
        click(form, R.id.btn_shop_decorate_submit);
        assertEquals("封面图片不能空", toast());

        // the logo: picked, cropped to a square (the crop screen writes where it is told), uploaded
        click(form, R.id.rl_shop_decorate_image);
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo("logo.png"));
        shadowOf(form).receiveResult(started(form, PhotoPickerActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        Intent crop = started(form, CropImageActivity.class);
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.getIntExtra("aspect_y", 0));
        File square = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(new File(photo("square.png")).toPath(), square.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> !text(form, R.id.tv_shop_decorate_image_name).isEmpty());
        String logo = text(form, R.id.tv_shop_decorate_image_name);
        click(form, R.id.rl_shop_decorate_bg_image);
        pick(form, photo("bg.png"));
        waitFor(() -> !text(form, R.id.tv_shop_decorate_bg_image_name).isEmpty());

        click(form, R.id.btn_shop_decorate_submit);
        assertTrue(form.isFinishing());
        JSONObject shop = Server.store.find("toke_shops", "owner", owner());
        assertEquals("美丽人生", shop.getString("title"));
        assertEquals(Server.store.find("uploads", "name", logo).getString("url"), shop.getString("image_url"));

        decorate.pause().resume();
        settle();
        assertEquals("店铺装修成功", text(decorate.get(), R.id.tv_toke_decorate_one));
        click(decorate.get(), R.id.btn_toke_decorate_two);
        Intent preview = started(decorate.get(), WebShareActivity.class);
        ShareTemp page = (ShareTemp) preview.getSerializableExtra(hub.getString(R.string.intent_share_model));
        assertEquals("美丽人生", page.getTitle());
        assertTrue(page.getLoadData().contains("专业护肤"));
    }
}
