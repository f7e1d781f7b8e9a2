/*
 * Tests the single-post page. Opened from a community page row, it shows the author, date, text,
 * comment count and praise count, pages through comments and opens picture viewers. It takes a
 * comment through the posting screen started with request 2001, accepts one praise per user and
 * shares the post's text. Opened directly with a realPicId and jump_type 2, it shows the owner's
 * layout for the user's own post and a missing-picture toast for an unknown one.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.velnofen.propertymanage.bean.ActivityComment;

import org.junit.Test;

public class ImageReleaseTextActivityTest extends CommunityTestCase {

	/** A post's page, opened from the community page's list, with its first page of comments. */
	private ImageReleaseTextActivity post(int position, int comments) {
		CommunityShareActivity page = communityPage("zhangsan01");
		row(page, R.id.listView1, position).findViewById(R.id.layout).performClick();
		ImageReleaseTextActivity post = open(ImageReleaseTextActivity.class);
		// The helper waits until the text is filled in and the comment list holds exactly the
		// expected number of rows, because the details and the comments may load separately.
		waitUntil("the post", () -> !text(post, R.id.image_text_text).isEmpty()
				&& list(post, R.id.listView1).getCount() == comments);
		return post;
	}

	@Test
	public void showsThePostWithItsPicturesAndItsCommentsPageByPage() {
		ImageReleaseTextActivity post = post(1, 5);
		// The post in row 1 has seven comments, and the first page shows five of them.
		assertEquals("王五 2026-12-10 18:05 会所的圣诞树装好了 评论(7) 赞(2)", String.join(" ", text(post, R.id.image_name),
				text(post, R.id.image_date), text(post, R.id.image_text_text), text(post, R.id.comment),
				text(post, R.id.zan_button)));
		assertEquals(View.VISIBLE, post.findViewById(R.id.image3).getVisibility());
		click(post, R.id.image3);
		assertEquals("3/3", text(open(ClientPhotoActivity.class), R.id.count));

		// Loading more brings the list to all seven comments.
		loadMore(post, R.id.listView1, 7);
		// Index 5 is the first comment of the second page, and it carries one picture.
		ActivityComment withPicture = this.<ActivityComment> list(post, R.id.listView1).list.get(5);
		assertEquals("张先生 晚上亮灯更好看", withPicture.nickName + " " + withPicture.content);
		row(post, R.id.listView1, 5).findViewById(R.id.image1).performClick();
		assertEquals("1/1", text(open(CommentPhotoActivity.class), R.id.count));
	}

	@Test
	public void takesACommentAndAPraiseOnceAndSharesItsText() {
		// The post in row 0 starts with no comments, so after one comment its count reads 1 and
		// the list has a single row.
		ImageReleaseTextActivity post = post(0, 0);
		click(post, R.id.comment_botton);
		Intent request = startedForResult(post, ImageReleaseActivity.class, 2001);
		ImageReleaseActivity comment = start(ImageReleaseActivity.class, request);
		click(comment, R.id.release);
		// An empty comment sets an error on the edit field before anything is sent.
		assertEquals("评论不能为空", ((android.widget.EditText) comment.findViewById(R.id.release_edit)).getError().toString());
		type(comment, R.id.release_edit, "真美");
		click(comment, R.id.release);
		waitUntil("the comment sent", comment::isFinishing);
		returnResult(comment, post, request);
		waitUntil("the comment shown", () -> text(post, R.id.comment).equals("评论(1)")
				&& list(post, R.id.listView1).getCount() == 1);
		assertEquals("真美", this.<ActivityComment> list(post, R.id.listView1).list.get(0).content);

		click(post, R.id.zan_button);
		// The praise label uses full-width parentheses, while the comment label above uses ASCII
		// ones; the assertions depend on those exact characters.
		waitUntil("the praise", () -> text(post, R.id.zan_button).equals("赞（1）"));
		click(post, R.id.zan_button);
		// A second tap only shows the already-praised toast.
		toast("您已经赞过了");

		click(post, R.id.share);
		assertEquals("今天的晚霞", shared());
	}

	@Test
	public void opensTheUsersOwnPostWithItsPraiseCountButNotAnothersPost() {
		logIn("zhangsan01", "123456");
		ImageReleaseTextActivity mine = start(ImageReleaseTextActivity.class,
				new Intent().putExtra("realPicId", "3").putExtra("jump_type", 2));
		waitUntil("the post", () -> !text(mine, R.id.image_text_text).isEmpty());
		assertEquals("第一场雪 2026-12-06 07:30 1 评论（1）", String.join(" ", text(mine, R.id.image_text_text),
				text(mine, R.id.property_date), text(mine, R.id.zan_num), text(mine, R.id.comment)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.zan_layout).getVisibility());
		// The owner's layout shows the praise count area and hides the bottom bar.
		assertEquals(View.GONE, mine.findViewById(R.id.buttom_layout).getVisibility());

		ImageReleaseTextActivity other = start(ImageReleaseTextActivity.class,
				new Intent().putExtra("realPicId", "6").putExtra("jump_type", 2));
		// After the toast for unknown id 6, the comment button still starts the posting screen
		// carrying the same realPicId.
		toast("图片不存在");
		click(other, R.id.comment_botton);
		assertEquals("6", startedForResult(other, ImageReleaseActivity.class, 2001).getStringExtra("realPicId"));
	}
}
