/*
 * Exercises the project side of the owner's hub: project types and the projects under them, the
 * three-step project wizard and its checks, and copying a template into one of the owner's types.
 * Server rows come from the type and project helpers, and each test walks screens, bottom sheets
 * and dialogs, then reads the stored rows the actions change. The sheet helper taps a row or its
 * operate icon and then the chosen entry, so most actions are a pair of taps.
 */
package com.eldelio.toke;

import static com.example.xuemeiplayer.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.eldelio.activity.toke.TokeHomeActivity;
import com.eldelio.activity.toke.project.ProjectCreateActivity;
import com.eldelio.activity.toke.project.ProjectListActivity;
import com.eldelio.activity.toke.template.TemplateProjectActivity;
import com.eldelio.activity.toke.type.AddTypeActivity;
import com.eldelio.activity.toke.type.TypeInnerListActivity;
import com.eldelio.activity.web.WebShareActivity;
import com.example.xuemeiplayer.R;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.richeditor.RichEditor;
import server.Server;

public class ProjectsTest extends Toke {
    @Test
    public void typesAreAddedEditedShownWithTheirProjectsAndDeleted() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        tapTool(hub, "项目类型");
        AddTypeActivity types = next(hub, AddTypeActivity.class);
        RecyclerView list = types.findViewById(recycler_add_type_list);
        click(types, btn_add_new_type);
        Dialog add = dialog();
        // With no name the add dialog refuses; with a name it saves, and the next click opens a
        // fresh dialog for the second type.
        clickIn(add, btn_add_new_type_complete);
        assertEquals("类型名称不能为空", toast());
        ((EditText) add.findViewById(et_dialog_add_type_name)).setText("体验");
        clickIn(add, btn_add_new_type_complete);
        click(types, btn_add_new_type);
        ((EditText) dialog().findViewById(et_dialog_add_type_name)).setText("促销");
        ((EditText) dialog().findViewById(et_dialog_add_type_sort)).setText("5");
        clickIn(dialog(), btn_add_new_type_complete);
        // 促销, with sort 5, shows in row 1 above 体验, whose sort was left empty.
        assertEquals(2, rows(list));
        assertTrue(texts(row(list, 1)).contains("促销"));

        // Edit opens the same dialog filled with the current name; saving 体验课 updates the stored
        // type, which is then found by that name.
        sheet(row(list, 2).findViewById(iv_add_type_operate), rl_add_type_edit);
        assertEquals("体验", ((EditText) dialog().findViewById(et_dialog_add_type_name)).getText().toString());
        ((EditText) dialog().findViewById(et_dialog_add_type_name)).setText("体验课");
        clickIn(dialog(), btn_add_new_type_complete);
        JSONObject type = Server.store.find("toke_types", "name", "体验课");
        // The project helper always uses id 88, which the edit entry later passes as the project
        // edit extra.
        JSONObject project = project(type.getString("id"), "春季体验");

        sheet(row(list, 2).findViewById(iv_add_type_operate), rl_add_type_search);
        TypeInnerListActivity inner = next(types, TypeInnerListActivity.class);
        RecyclerView projects = inner.findViewById(recycler_type_inner_list);
        assertEquals(1, rows(projects));
        // In the type's own list, status shelves the project, search previews it as a share page,
        // and edit opens the wizard with its id.
        sheet(row(projects, 1), rl_add_type_status);
        assertTrue(project.getBoolean("shelve"));
        sheet(row(projects, 1), rl_add_type_search);
        started(inner, WebShareActivity.class);
        sheet(row(projects, 1), rl_add_type_edit);
        assertEquals("88", started(inner, ProjectCreateActivity.class).getStringExtra(hub.getString(R.string.toke_project_edit_id)));
        sheet(row(projects, 1), rl_add_type_delete);
        confirm("确定要删除这个项目吗？");
        assertEquals(0, rows(projects));

        sheet(row(list, 2).findViewById(iv_add_type_operate), rl_add_type_delete);
        // Deleting the type leaves one row and one stored type, 促销.
        confirm("确定要删除这个类型吗，删除后，这个类型下面的项目将会找不到？");
        assertEquals(1, rows(list));
        assertEquals(1, Server.store.table("toke_types").size());
    }

    @Test
    public void aProjectIsMadeInThreeStepsThenEditedShelvedPreviewedAndDeleted() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        type("体验", 0);
        tapTool(hub, "发布项目");
        ProjectCreateActivity create = next(hub, ProjectCreateActivity.class);
        click(create, btn_toke_project_type);
        // The type picker is a plain list whose row 0 is the only type, 体验.
        row(dialog().findViewById(recycler_select_type_list), 0).performClick();
        assertEquals("体验", text(create, btn_toke_project_type));
        type(create, et_toke_project_edit_title, "春季体验");
        type(create, et_toke_project_edit_desc, "到店体验");
        type(create, et_toke_project_edit_address, "北京朝阳");
        click(create, tv_toke_project_edit_start);
        // Each picker is confirmed on the date it opened with, so both times begin with today's
        // date.
        submitPicker();
        click(create, tv_toke_project_edit_end);
        submitPicker();
        // the pickers reach today
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(text(create, tv_toke_project_edit_start).startsWith(today));
        type(create, et_toke_project_edit_price, "12.5");
        type(create, et_toke_project_end_people, "30");
        type(create, et_toke_project_share_point, "5");
        click(create, btn_point_edit_first_step);
        assertEquals(View.VISIBLE, create.findViewById(sc_toke_project_edit_two).getVisibility());

        // the cover from the library, the QR picture uploaded
        click(create, iv_toke_edit_project_image_add);
        clickIn(dialog(), tv_dialog_select_form_library);
        // The cover comes from the picture library dialog, showing the first picture's name and
        // storing its URL as image_url; the QR picture goes through the photo picker upload
        // instead.
        row(dialog().findViewById(recycler_picture_library_list), 1).performClick();
        assertEquals("lib_1_01.png", text(create, tv_toke_edit_project_image_name));
        click(create, iv_toke_edit_project_code);
        pick(create, photo("qr.png"));
        waitFor(() -> !text(create, tv_toke_edit_project_code_name).isEmpty());
        click(create, btn_point_edit_second_step);
        ((RichEditor) create.findViewById(rich_edit_project_21)).setHtml("<p>详情</p>");
        click(create, btn_point_edit_third_submit);
        JSONObject project = Server.store.find("toke_projects", "title", "春季体验");
        // The price typed as 12.5 is stored a hundredfold as 1250, and start_time keeps the ISO
        // form with a T after the date.
        assertEquals(1250, project.getInt("price"));
        assertTrue(project.getString("start_time").startsWith(today + "T"));
        assertEquals("https://cdn.example/toke/img/lib_1_01.png", project.getString("image_url"));

        ProjectListActivity library = next(create, ProjectListActivity.class);
        RecyclerView list = library.findViewById(recycler_toke_project_list);
        assertEquals(1, rows(list));
        sheet(row(list, 1), rl_point_library_edit);
        ProjectCreateActivity editor = next(library, ProjectCreateActivity.class);
        // The editor turns the stored 1250 back into 12.5; stepping through without touching it
        // keeps 1250 on the server.
        assertEquals("12.5", text(editor, et_toke_project_edit_price));
        type(editor, et_toke_project_edit_title, "春季体验课");
        click(editor, btn_point_edit_first_step);
        click(editor, btn_point_edit_second_step);
        click(editor, btn_point_edit_third_submit);
        returnTo(library, editor);
        assertTrue(texts(row(list, 1)).contains("春季体验课"));
        assertEquals(1250, project.getInt("price"));

        sheet(row(list, 1), rl_point_library_status);
        assertTrue(project.getBoolean("shelve"));
        sheet(row(list, 1), rl_point_library_preview);
        started(library, WebShareActivity.class);
        sheet(row(list, 1), rl_point_library_delete);
        confirm("确定要删除这个项目吗？");
        assertTrue(Server.store.table("toke_projects").isEmpty());
    }

    @Test
    public void theWizardChecksItsFields() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        tapTool(hub, "发布项目");
        ProjectCreateActivity create = next(hub, ProjectCreateActivity.class);
        // Step one checks in order: type, title, address, start time; filling each field moves the
        // toast on to the next rule.
        click(create, btn_point_edit_first_step);
        assertEquals("请选择活动类型", toast());
        // no type yet: one is added from the wizard and chosen
        click(create, btn_toke_project_type);
        // With no types, the type button offers to add one, and the added type becomes the
        // selection.
        confirm("没有活动类型，是否立即添加？");
        ((EditText) dialog().findViewById(et_dialog_add_type_name)).setText("体验");
        clickIn(dialog(), btn_add_new_type_complete);
        assertEquals("体验", text(create, btn_toke_project_type));
        click(create, btn_point_edit_first_step);
        assertEquals("标题不能为空", toast());
        type(create, et_toke_project_edit_title, "春季体验");
        type(create, et_toke_project_edit_desc, "到店体验");
        click(create, btn_point_edit_first_step);
        assertEquals("活动地址不能为空", toast());
        type(create, et_toke_project_edit_address, "北京朝阳");
        click(create, btn_point_edit_first_step);
        assertEquals("请选择活动开始时间", toast());
        click(create, tv_toke_project_edit_start);
        submitPicker();
        click(create, tv_toke_project_edit_end);
        submitPicker();
        click(create, btn_point_edit_first_step);
        click(create, btn_point_edit_second_step);
        // Once step one passes, step two refuses to go on without a cover picture.
        assertEquals("封面图片不能为空", toast());
    }

    @Test
    public void aTemplateIsPreviewedAndCopiedIntoOneOfMyTypes() throws Exception {
        TokeHomeActivity hub = hubWithStore(true);
        tapTool(hub, "模板项目");
        TemplateProjectActivity templates = next(hub, TemplateProjectActivity.class);
        RecyclerView list = templates.findViewById(recycler_template_project_list);
        // Ten templates on open, twelve after one more page.
        assertEquals(10, rows(list));
        loadMore(templates, recycler_template_project_list);
        assertEquals(12, rows(list));
        row(list, 1).findViewById(iv_template_project_list_image).performClick();
        started(templates, WebShareActivity.class);
        // Copying while the owner has no types asks to add one and opens the type screen instead.
        row(list, 1).findViewById(btn_template_project_list).performClick();
        settle();
        confirm("当前无项目类型，添加项目类型后才能添加项目模版，是否立即添加？");
        started(templates, AddTypeActivity.class);

        String type = type("体验", 0);
        row(list, 1).findViewById(btn_template_project_list).performClick();
        settle();
        // With one type the add dialog lists it at row 0; choosing it stores a copy for the owner
        // titled 模板：春季焕颜体验, with the new type's id as product_type.
        row(dialog().findViewById(recycler_project_template_add), 0).performClick();
        settle();
        assertTrue(sweet("添加成功！") != null);
        JSONObject copy = Server.store.find("toke_projects", "owner", owner());
        assertEquals("模板：春季焕颜体验", copy.getString("title"));
        assertEquals(type, copy.getString("product_type"));
    }
}
