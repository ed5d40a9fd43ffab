/*
 * Robolectric tests of three database helpers, each got as a singleton from the application
 * context. ConfigDao stores string values per user id and key. UserDao stores a Login and attaches
 * a UserInfo to it. ModulesDao keeps one module list per user id.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.http.sdk.bean.InteractionModule;
import com.android.http.sdk.bean.Login;
import com.android.http.sdk.bean.UserInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import db.table.ConfigTable.Config;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	/**
	 * All DAOs are built on the Robolectric application context.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void configIsPerUserWithGlobalZeroAndOverwrites() {
		ConfigDao dao = ConfigDao.getInstance(ctx);
		// The second write for the same user and key replaces the first, so user 5 ends with a
		// single entry, "12".
		dao.setConfig(5, Config.moneyMsgId, "10");
		dao.setConfig(5, Config.moneyMsgId, "12");
		dao.setConfig(6, Config.moneyMsgId, "3");
		// User id 0 is a separate user whose entry does not show up for user 5.
		dao.setConfig(0, Config.downLoad_app, "/sdcard/app.apk");

		HashMap<String, String> map = dao.getConfigs(5);
		assertEquals(1, map.size());
		assertEquals("12", map.get(Config.moneyMsgId.getValue()));
		assertEquals("3", dao.getConfig(6, Config.moneyMsgId));
		assertEquals("/sdcard/app.apk", dao.getConfig(0, Config.downLoad_app));
		assertNull(dao.getConfig(5, Config.downLoad_app));
		// A user with no entries gets an empty map, not null.
		assertTrue(dao.getConfigs(7).isEmpty());
	}

	@Test
	public void userAddGetByAccountOrIdAndUpdateUserInfo() {
		UserDao dao = UserDao.getInstance(ctx);
		Login login = new Gson().fromJson("{\"account\":\"10000000000\",\"pwd\":\"123456\",\"userId\":100000110001,"
				+ "\"imToken\":\"im\",\"schoolSimpleInfo\":{\"schoolId\":10000,\"schoolName\":\"实验小学\"}}", Login.class);
		dao.addUser(login);
		// An account that was never added gives null.
		assertNull(dao.getUser(0L, "10000000001"));

		UserInfo info = new UserInfo();
		info.setName("张老师");
		// The UserInfo is attached by account, and the later updateUser(login) keeps it.
		dao.updateUser("10000000000", info);
		// a later login (no userInfo yet) keeps the stored one
		dao.updateUser(login);

		// An id of 0 makes the lookup go by account, and the last assertion looks up by id with a
		// null account.
		Login byAccount = dao.getUser(0L, "10000000000");
		assertEquals(100000110001L, byAccount.getUserId());
		assertEquals("im", byAccount.getImToken());
		assertEquals("张老师", byAccount.getUserInfo().getName());
		assertEquals(10000L, byAccount.getSchoolSimpleInfo().getSchoolId());
		assertEquals("10000000000", dao.getUser(100000110001L, null).getAccount());
	}

	@Test
	public void addModulesReplacesTheUsersModules() {
		ModulesDao dao = ModulesDao.getInstance(ctx);
		dao.addModules(1, Arrays.asList(new InteractionModule(1, "作业", null, 0, 2),
				new InteractionModule(2, "点评", null, 0, 5)));
		dao.addModules(2, Arrays.asList(new InteractionModule(3, "考勤", null, 0, 4)));
		// A second call for user 1 replaces both earlier modules, and user 2's list is untouched.
		dao.addModules(1, Arrays.asList(new InteractionModule(4, "课程表", "http://img/c.png", 1, 3)));

		List<InteractionModule> list = dao.getModules(1);
		assertEquals(1, list.size());
		assertEquals("课程表", list.get(0).getModuleName());
		assertEquals("http://img/c.png", list.get(0).getModuleImg());
		assertEquals(3, list.get(0).getModuleValue());
		assertEquals(Integer.valueOf(4), list.get(0).getModuleId());
		assertEquals(1, dao.getModules(2).size());
	}
}
