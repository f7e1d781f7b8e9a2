/*
 * Checks the community picture wall for two users: which posts each one sees, the paging, and
 * where a post's picture or row leads.
 */
package com.velnofen.propertymanage.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.velnofen.propertymanage.bean.ImageList;

import java.util.List;

import org.junit.Test;

public class ImageActivityTest extends CommunityTestCase {

	/**
	 * Joins the posts' contents, each followed by one space, so a whole list is compared as one
	 * string.
	 */
	protected static String contents(List<ImageList> posts) {
		StringBuilder contents = new StringBuilder();
		for (ImageList post : posts) {
			contents.append(post.content).append(' ');
		}
		return contents.toString();
	}

	@Test
	public void browsesTheCommunitysPostsPageByPageAndOpensAPostsPictures() {
		ImageActivity wall = wall("zhangsan01");
		// Loads more posts until 10 are shown.
		loadMore(wall, R.id.image_listview, 10);
		assertEquals("今天的晚霞 会所的圣诞树装好了 业主群里说的停车位 孩子们在堆雪人 第一场雪 楼道里新装的灯 小区的银杏黄了 "
				+ "小区的银杏叶全黄了，美！ 新装的健身器材，大家多来锻炼 楼下的腊梅开了 ",
				contents(this.<ImageList> list(wall, R.id.image_listview).list));

		row(wall, R.id.image_listview, 1).findViewById(R.id.image2).performClick();
		ClientPhotoActivity photos = open(ClientPhotoActivity.class);
		assertEquals("2/3", text(photos, R.id.count));
		// Tapping the second of three pictures shows 2/3 and ViewPager item 1, as items count from
		// 0.
		assertEquals(1, ((ViewPager) photos.findViewById(R.id.viewpager)).getCurrentItem());

		tapRow(wall, R.id.image_listview, 1);
		assertEquals("6", started(ImageReleaseTextActivity.class).getStringExtra("realPicId"));
	}

	@Test
	public void aRegisteredUserSeesOnlyThePostsForEveryone() {
		// lisi0001 sees only five posts, the ones meant for everyone.
		ImageActivity wall = wall("lisi0001");
		assertEquals("今天的晚霞 会所的圣诞树装好了 孩子们在堆雪人 第一场雪 小区的银杏黄了 ",
				contents(this.<ImageList> list(wall, R.id.image_listview).list));
	}
}
