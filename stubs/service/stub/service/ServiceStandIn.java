/*
 * Stands in for the app's HTTP service (every request's @Path under http://test.service.example):
 * a small working replacement on the JDK's com.sun.net.httpserver. The app reaches it through the
 * JVM proxy properties (http.proxyHost/http.proxyPort), so requests arrive in proxy form, for any
 * host. State lives in memory, seeded from stubs/service/data.json (or -Dservice.data=FILE).
 * *.ashx answer {"status":"success","result":...} or {"status":"failure","result":{"message":...}};
 * /images/*.png are drawn here; any other path gets a small HTML page.
 */
package stub.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ServiceStandIn {

	/** A wrong or missing input: answered as a failure. */
	static class Fail extends RuntimeException {
		Fail(String message) {
			super(message);
		}
	}

	interface Handler {
		JsonElement handle(Req r);
	}

	/** One request: its query and form parameters, and the host it was sent to. */
	class Req {
		final Map<String, String> params;
		final String host;

		Req(Map<String, String> params, String host) {
			this.params = params;
			this.host = host;
		}

		String p(String k) {
			String v = params.get(k);
			return v == null || v.trim().isEmpty() ? null : v.trim();
		}

		String need(String k, String what) {
			String v = p(k);
			if (v == null) throw new Fail(what == null ? "缺少参数" + k : "请输入" + what);
			return v;
		}

		JsonObject user() {
			return find("users", "userId", p("userid"));
		}

		String uid() {
			return user() == null ? null : s(user(), "userId");
		}

		JsonObject me() {
			if (user() == null) throw new Fail("请先登录");
			return user();
		}
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String TIME = "yyyy/MM/dd HH:mm:ss";
	private final JsonObject db;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, String> sent = new HashMap<>();		// mobile or e-mail -> last code or password sent to it
	private final Map<String, byte[]> uploads = new HashMap<>();	// image path -> uploaded picture
	private final Random random = new Random();
	private int seq = 100;
	private HttpServer server;

	public static ServiceStandIn start(int port) throws IOException {
		File file = new File(System.getProperty("service.data", "stubs/service/data.json"));
		try {
			if (!file.exists()) file = new File(new File(ServiceStandIn.class.getProtectionDomain().getCodeSource().getLocation().toURI()), "../../stubs/service/data.json");
		} catch (URISyntaxException e) {
			throw new IOException(e);
		}
		ServiceStandIn s = new ServiceStandIn(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s::serve);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The verify code or password last "sent" to this mobile number or e-mail, as its owner would read it. */
	public String lastSent(String to) {
		synchronized (db) {
			return sent.get(to);
		}
	}

	/** Arguments: port (0 = a free one), optionally the data file. Prints the port. */
	public static void main(String[] args) throws IOException {
		if (args.length > 1) System.setProperty("service.data", args[1]);
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).port());
	}

	ServiceStandIn(String json) {
		db = JsonParser.parseString(json).getAsJsonObject();
		// accounts
		on("login.ashx", r -> {
			String name = r.need("loginName", "账号"), pwd = r.need("pwd", "密码");
			JsonObject u = account(name);
			if (u == null) throw new Fail("账号不存在");
			if (!pwd.equals(s(u, "_pwd"))) throw new Fail("密码错误");
			return pub(u);
		});
		on("Register.ashx", r -> pub(newAccount(r, r.need("loginPwd", "密码"), true)));
		on("HelpSignUp.ashx", r -> {
			r.me();
			JsonObject u = newAccount(r, String.format("%06d", random.nextInt(1000000)), false);
			String to = s(u, "1".equals(r.p("regType")) ? "psnEmail" : "psnMobile");
			sent.put(to, s(u, "_pwd"));
			return ok("报名成功，登录密码已发送至 " + to);
		});
		on("MobileCode.ashx", r -> {
			String mobile = r.need("mobile", "手机号");
			if ("1".equals(r.p("checkType")) && account(mobile) != null) throw new Fail("该手机号已注册");
			if ("2".equals(r.p("checkType")) && account(mobile) == null) throw new Fail("该手机号未注册");
			sent.put(mobile, String.format("%06d", random.nextInt(1000000)));
			return obj("mobileCode", sent.get(mobile));
		});
		on("CheckEmail.ashx", r -> {
			if (account(r.need("psnemail", "邮箱")) != null) throw new Fail("该邮箱已注册");
			return ok("该邮箱可以使用");
		});
		on("GetPwd.ashx", r -> {
			String name = r.need("loginName", "账号");
			if (account(name) == null) throw new Fail("账号不存在");
			if (!"1".equals(r.p("regType"))) checkCode(name, r.p("mobileCode"));
			sent.put(name, s(account(name), "_pwd"));
			return ok("密码已发送至 " + name);
		});
		on("EditPwd.ashx", r -> {
			JsonObject u = r.me();
			if (!r.need("pwd", "原密码").equals(s(u, "_pwd"))) throw new Fail("原密码错误");
			u.addProperty("_pwd", r.need("newPwd", "新密码"));
			return ok("密码修改成功");
		});
		on("UpBBSName.ashx", r -> {
			JsonObject u = r.me();
			u.addProperty("psnBBSName", uniqueBbsName(r.need("bbsName", "论坛昵称"), u));
			return ok("修改成功");
		});
		on("KTQWH.ashx", r -> {
			JsonObject u = r.me();
			if (!"0".equals(s(u, "QWHurmChecked"))) throw new Fail("您已申请过青委会会员");
			ids(u, "userRoleList").add(obj("userRoleName", r.need("userRole", "身份"), "urmChecked", "0"));
			u.addProperty("QWHurmChecked", "1");
			u.add("_qwhForm", GSON.toJsonTree(r.params));
			return ok("升级申请已提交，请等待审核");
		});
		on("SearchDz.ashx", r -> r.user() == null ? obj("errorCode", "401", "errorMessage", "登录后答题才能获得积分") : obj("errorCode", "0", "errorMessage", ""));
		on("UserCountInfo.ashx", r -> {
			JsonObject u = r.me();
			String id = s(u, "userId");
			return obj("bbsCount", String.valueOf(list("posts", x -> id.equals(s(x, "_author"))).size()),
					"atyCount", String.valueOf(list("meetings", m -> has(m, "_applied", id)).size()),
					"historyPoint", String.valueOf(n(u, "_history")), "points", String.valueOf(n(u, "_points")));
		});
		on("PointsDetail.ashx", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonElement e : ids(r.me(), "_pointLog")) {
				if (eq(r.p("pdtype"), s(e.getAsJsonObject(), "pdtype"))) l.add(0, e.getAsJsonObject());
			}
			return out(r, l, o -> o);
		});
		// ads and news
		on("AdvertiseList.ashx", r -> {
			String position = r.need("adtId", null), company = r.p("comId");
			List<String> categories = new ArrayList<>();
			for (JsonObject c = find("categories", "typID", r.p("adTypId")); c != null; c = find("categories", "typID", s(c, "_parId"))) {
				categories.add(s(c, "typID"));
			}
			return out(r, list("ads", a -> position.equals(s(a, "adtId")) && eq(company, s(a, "comId"))
					&& (r.p("adTypId") == null || categories.contains(s(a, "adTypId")))), a -> ad(r, a));
		});
		on("AdvertiseClicked.ashx", r -> {
			JsonObject a = get(r, "ads", "adId", "adId", "广告");
			if (n(a, "adtPrice") == 0) {
				a.addProperty("_clicks", n(a, "_clicks") + 1);
				return ok("");
			}
			JsonObject u = r.me();
			if (has(a, "_got", r.uid())) throw new Fail("您已领取过该广告的积分");
			if (ids(a, "_got").size() >= n(a, "_quota")) throw new Fail("该广告的积分已被领完");
			ids(a, "_got").add(r.uid());
			return award(u, n(a, "adtPrice"), "观看广告：" + s(a, "adTitle"));
		});
		on("NewsList.ashx", r -> {
			List<JsonObject> l = list("news", x -> eq(r.p("newType"), s(x, "newType")));
			l.sort(by("newTop").thenComparing(by("newCreatorTime")).reversed());
			return out(r, l, ServiceStandIn::pub);
		});
		on("UpNewsZan.ashx", r -> {
			JsonObject x = get(r, "news", "newId", "newId", "资讯");
			if (has(x, "_praised", r.uid())) throw new Fail("您已经赞过了");
			if (r.uid() != null) ids(x, "_praised").add(r.uid());
			bump(x, "zanNum");
			return ok("点赞成功");
		});
		// exhibitors, products, categories, files, collections
		on("CompanyList.ashx", r -> {
			boolean mine = "1".equals(r.p("cliFlag")) && r.me() != null;
			return out(r, list("companies", c -> match(r, c, "comName", "comEName", "comIntro", "bthCode") && eq(r.p("atrCity"), s(c, "_city"))
					&& eq(r.p("session"), s(c, "_session")) && (!mine || collected(r, "0", s(c, "comId")))), c -> company(r, c));
		});
		on("CompanyInfo.ashx", r -> {
			JsonObject c = get(r, "companies", "comId", "comId", "展商");
			bump(c, "browseCount");
			return company(r, c);
		});
		on("proList.ashx", r -> {
			boolean mine = "1".equals(r.p("cliFlag")) && r.p("comId") == null && r.me() != null;
			return out(r, list("products", p -> {
				JsonObject c = find("companies", "comId", s(p, "comId"));
				return eq(r.p("comId"), s(p, "comId")) && inCategory(s(p, "_typId"), r.p("typeId"))
						&& (match(r, p, "pdtName", "pdtEName", "pdtIntro", "pdtModel") || match(r, c, "comName"))
						&& eq(r.p("atrCity"), s(c, "_city")) && eq(r.p("session"), s(c, "_session")) && (!mine || collected(r, "1", s(p, "pdtId")));
			}), p -> product(r, p));
		});
		on("ProInfo.ashx", r -> {
			JsonObject p = get(r, "products", "pdtId", "pdtId", "产品");
			bump(p, "browseCount");
			return product(r, p);
		});
		on("TypeInfo.ashx", r -> {
			Set<String> used = new HashSet<>();
			for (JsonObject p : list("products", p -> Objects.equals(r.p("comId"), s(p, "comId")))) used.add(s(p, "_typId"));
			return out(r, list("categories", c -> r.p("comId") != null ? used.contains(s(c, "typID")) : Objects.equals(r.p("parId"), s(c, "_parId"))),
					c -> with(pub(c), "ziFlag", flag(find("categories", "_parId", s(c, "typID")) != null)));
		});
		on("fileList.ashx", r -> {
			String company = r.p("comId");
			if (company == null) r.me();
			return out(r, list("files", f -> company != null ? company.equals(s(f, "comId")) : collected(r, "2", s(f, "filId"))),
					f -> with(pub(f), "cliFlag", flag(collected(r, "2", s(f, "filId")))));
		});
		on("AddCollectInfo.ashx", r -> collect(r, true));
		on("delCollectInfo.ashx", r -> collect(r, false));
		on("keyword.ashx", r -> out(r, list("keywords", k -> true), k -> with(pub(k), "kfaUrl", "http://" + r.host + "/keyword.aspx?kfaSourceID=" + s(k, "kfaSourceID"))));
		// contacts and business cards
		on("ConcernList.ashx", r -> {
			JsonArray a = new JsonArray();
			for (JsonElement e : ids(r.me(), "_contacts")) {
				JsonObject o = find("users", "userId", e.getAsString());
				a.add(obj("cId", s(o, "userId"), "psnName", s(o, "psnName"), "comName", s(o, "comName"), "UserType", s(o, "userType")));
			}
			return a;
		});
		on("Concern.ashx", r -> {
			// A badge's QR code holds the card number: the user is found by id or by card number;
			// an exhibitor's follow uses one of its card quota.
			JsonObject u = r.me(), bcc = u.getAsJsonObject("_bcc"), o = find("users", "userId", r.need("cuserid", null));
			if (o == null && (o = find("users", "cardNum", r.p("cuserid"))) == null) throw new Fail("用户不存在");
			if (bcc != null && n(bcc, "bccCount") <= 0) throw new Fail("名片收集次数已用完");
			JsonObject result = addContact(u, o);
			if (bcc != null) bcc.addProperty("bccCount", String.valueOf(n(bcc, "bccCount") - 1));
			return result;
		});
		on("DelConcern.ashx", r -> {
			if (!ids(r.me(), "_contacts").remove(new JsonPrimitive(r.need("cId", null)))) throw new Fail("联系人不存在");
			return ok("已删除");
		});
		on("surplusBccCount.ashx", r -> {
			JsonObject bcc = get(r, "users", "userId", "atrId", "用户").getAsJsonObject("_bcc");
			if (bcc == null) throw new Fail("仅展商可收集名片");
			return bcc;
		});
		on("PrintCard.ashx", r -> ok("胸卡 " + s(r.me(), "cardNum") + " 已发送到打印机 " + r.need("ip", "打印机") + "，请稍候领取"));
		// meetings and activities
		on("ActivityList.ashx", r -> {
			String mine = "1".equals(r.p("myFlag")) ? s(r.me(), "userId") : null;
			return out(r, list("meetings", m -> eq(r.p("timeFlag"), flag("会议结束".equals(status(m)))) && eq(r.p("atyCity"), s(m, "atyCity"))
					&& eq(r.p("AtyRecommend"), s(m, "_recommend")) && (mine == null || has(m, "_applied", mine))), m -> meeting(r, m));
		});
		on("ActivityInfo.ashx", r -> {
			JsonObject m = get(r, "meetings", "atyId", "atyId", "活动");
			m.addProperty("atyPoint", n(m, "atyPoint") + 1);
			return meeting(r, m);
		});
		on("AddActivityApply.ashx", r -> {
			JsonObject m = get(r, "meetings", "atyId", "atyId", "活动");
			String id = s(r.me(), "userId");
			if (has(m, "_applied", id)) throw new Fail("您已报名该活动");
			if (!"报名中".equals(status(m)) || System.currentTimeMillis() > time(s(m, "atySignUpETime"))) throw new Fail("报名已截止");
			if (ids(m, "_applied").size() >= n(m, "_quota")) throw new Fail("名额已满");
			ids(m, "_applied").add(id);
			return ok("报名成功");
		});
		on("ActivityApplyChecked.ashx", r -> {
			JsonObject m = get(r, "meetings", "atyId", "atyId", "活动"), u = r.me();
			if (!has(m, "_applied", r.uid())) throw new Fail("您未报名该活动");
			if (has(m, "_signed", r.uid())) throw new Fail("您已签到");
			ids(m, "_signed").add(r.uid());
			return with(award(u, n(m, "integral"), "活动签到：" + s(m, "atyTheme")), "successMessage", "签到成功");
		});
		on("SamePeriodActivity.ashx", r -> out(r, list("actives", a -> eq(r.p("ashType"), s(a, "ashType"))), ServiceStandIn::pub));
		// questionnaires
		on("QuestionList.ashx", r -> out(r, list("questionnaires", q -> eq(r.p("comId"), s(q, "comId"))), q -> questionnaire(r, q)));
		on("Question.ashx", r -> questionnaire(r, get(r, "questionnaires", "qsnId", "qsnId", "问卷")));
		on("EditQuestion.ashx", r -> {
			JsonObject q = get(r, "questionnaires", "qsnId", "qsnId", "问卷"), u = r.me();
			if (has(q, "_answered", r.uid())) throw new Fail("您已提交过该问卷");
			Set<String> answered = new HashSet<>();
			for (String pair : r.need("qstInfo", "答案").split("&&")) {
				String[] qa = pair.split("\\|");
				JsonObject question = qa.length == 2 ? child(q, "qusList", "qusId", qa[0]) : null;
				if (question == null || child(question, "ansList", "ansId", qa[1]) == null) throw new Fail("答案有误");
				answered.add(qa[0]);
			}
			for (JsonElement e : q.getAsJsonArray("qusList")) {
				JsonObject question = e.getAsJsonObject();
				if ("true".equals(s(question, "qusAnswerRequired")) && !answered.contains(s(question, "qusId"))) throw new Fail("请回答第" + s(question, "qusDisplayNum") + "题");
			}
			if (ids(q, "_answered").size() >= n(q, "_quota")) throw new Fail("该问卷的积分已被领完");
			ids(q, "_answered").add(r.uid());
			return award(u, n(q, "jifen"), "填写问卷：" + s(q, "qsnName"));
		});
		// experts
		on("specialist.ashx", r -> out(r, list("experts", e -> true), ServiceStandIn::pub));
		on("specialistInfo.ashx", r -> {
			JsonObject e = get(r, "experts", "sid", "sid", "专家");
			return with(pub(e), "msgList", out(r, list("questions", q -> s(e, "sid").equals(s(q, "sid")) && s(q, "msgReplyContent") != null), this::question));
		});
		on("InSpecialistMessage.ashx", r -> {
			JsonObject e = get(r, "experts", "sid", "sid", "专家");
			arr("questions").add(obj("msgId", "k" + seq++, "sid", s(e, "sid"), "msgContent", r.need("msgContent", "问题内容"), "createTime", now(), "_author", s(r.me(), "userId")));
			return ok("提问成功，请等待专家回复");
		});
		on("MySpecialistMessage.ashx", r -> {
			String id = s(r.me(), "userId");
			List<JsonObject> l = list("questions", q -> id.equals(s(q, "_author")));
			Collections.reverse(l);
			return out(r, l, this::question);
		});
		on("MySpecialistMessageInfo.ashx", r -> question(get(r, "questions", "msgId", "msgId", "问题")));
		// recruiting
		on("JobList.ashx", r -> out(r, list("jobs", j -> eq(r.p("city"), s(j, "_city"))), j -> job(r, j)));
		on("JobInfo.ashx", r -> {
			JsonObject j = get(r, "jobs", "jobId", "jobId", "职位");
			bump(j, "browseCount");
			return job(r, j);
		});
		on("JoinJob.ashx", r -> {
			// The checked jobs come as one comma-separated jobId.
			String id = s(r.me(), "userId");
			List<JsonObject> jobs = new ArrayList<>();
			for (String jobId : r.need("jobId", null).split(",")) {
				JsonObject j = find("jobs", "jobId", jobId.trim());
				if (j == null) throw new Fail("职位不存在");
				if (has(j, "_applied", id)) throw new Fail("您已申请过该职位");
				jobs.add(j);
			}
			for (JsonObject j : jobs) ids(j, "_applied").add(id);
			return ok("申请成功");
		});
		// forum
		on("BBSPlates.ashx", r -> out(r, list("sections", b -> Objects.equals(r.p("parId"), s(b, "_parId"))), b -> {
			List<JsonObject> posts = list("posts", x -> inSection(x, s(b, "bpId")));
			int count = posts.size();
			for (JsonObject x : posts) count += comments(x).size();
			return with(pub(b), "ztCount", String.valueOf(posts.size()), "tzCount", String.valueOf(count),
					"parFlag", flag(find("sections", "_parId", s(b, "bpId")) != null));
		}));
		on("BBSList.ashx", r -> {
			String my = r.p("myFlag"), id = my != null ? s(r.me(), "userId") : null;
			List<JsonObject> l = list("posts", x -> (r.p("bpId") == null || inSection(x, r.p("bpId"))) && eq(r.p("bixRecommend"), s(x, "bixRecommend"))
					&& (!"1".equals(my) || id.equals(s(x, "_author")))
					&& (!"2".equals(my) || !list("comments", c -> s(x, "bixId").equals(s(c, "bixId")) && id.equals(s(c, "_author"))).isEmpty()));
			l.sort(by("bixTop").thenComparing((JsonObject x) -> lastTime(x)).reversed());
			return out(r, l, this::post);
		});
		on("BBSNewsInfo.ashx", r -> {
			JsonObject x = get(r, "posts", "bixId", "bixId", "帖子");
			bump(x, "bixBrowseNum");
			return obj("postsName", s(x, "bixTitle"), "lookNum", s(x, "bixBrowseNum"), "replyNum", String.valueOf(comments(x).size()),
					"loginName", bbsName(s(x, "_author")), "postsTime", s(x, "_time"), "postsContent", s(x, "_content"), "postsPictureAddress", s(x, "_img"));
		});
		on("BBSReplyContentList.ashx", r -> out(r, comments(get(r, "posts", "bixId", "bixId", "帖子")), this::comment));
		on("BBsReplyContent.ashx", r -> {
			JsonObject u = notBanned(r), x = get(r, "posts", "bixId", "bixId", "帖子");
			String to = r.p("BctReplyBctId");
			if (to != null && find("comments", "bctId", to) == null) throw new Fail("回复的评论不存在");
			arr("comments").add(obj("bctId", "r" + seq++, "bixId", s(x, "bixId"), "bctContent", r.need("content", "评论内容"), "createTime", now(), "_author", s(u, "userId"), "_replyTo", to));
			return ok("评论成功");
		});
		on("BBSAddContent.ashx", r -> {
			JsonObject u = notBanned(r), b = get(r, "sections", "bpId", "BpId", "版块");
			String title = r.need("BixTitle", "标题"), content = r.need("BctContent", "内容"), id = "x" + seq++, img = "";
			if (r.p("img") != null) {
				uploads.put("/images/upload-" + id + ".png", Base64.getMimeDecoder().decode(r.p("img").split(",")[0]));
				img = "http://" + r.host + "/images/upload-" + id + ".png";
			}
			arr("posts").add(obj("bixId", id, "bctId", id + "c", "bpId", s(b, "bpId"), "bixTitle", title, "bixBrowseNum", "0", "bixRecommend", "0", "bixTop", "0",
					"_author", s(u, "userId"), "_time", now(), "_content", content, "_img", img));
			return ok("发布成功");
		});
		on("BBSReport.ashx", r -> {
			String id = r.need("contentId", null);
			if (find("posts", "bctId", id) == null && find("comments", "bctId", id) == null) throw new Fail("举报的内容不存在");
			ids(db, "_reports").add(obj("contentId", id, "reportType", r.need("reportType", "举报原因"), "reportContent", r.p("reportContent"), "userId", s(r.me(), "userId")));
			return ok("举报成功");
		});
		on("BBSBanned.ashx", r -> obj("bannedFlag", flag(r.user() != null && "1".equals(s(r.user(), "_banned")))));
		// services, dictionaries, messages, update
		on("NoticeList.ashx", r -> out(r, list("notices", x -> s(x, "_userId") == null || s(x, "_userId").equals(r.uid())), ServiceStandIn::pub));
		on("fwPhone.ashx", r -> arr("servicePhones"));
		on("areas.ashx", r -> arr("sites"));
		on("dict.ashx", r -> {
			JsonArray a = db.getAsJsonObject("dicts").getAsJsonArray(r.need("dctType", null));
			if (a == null) throw new Fail("字典类型不存在");
			return a;
		});
		on("FeedBack.ashx", r -> {
			ids(db, "_feedbacks").add(obj("content", r.need("content", "反馈内容"), "userId", r.uid(), "time", now()));
			return ok("感谢您的反馈");
		});
		on("DataPacket.ashx", r -> db.get("update"));
	}

	private void on(String path, Handler handler) {
		routes.put(path.toLowerCase(), handler);
	}

	private void serve(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1), type;
			Map<String, String> params = new HashMap<>();
			form(x.getRequestURI().getRawQuery(), params);
			byte[] body = readAll(x.getRequestBody()), out;
			String contentType = x.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/form-data")) multipart(body, contentType, params);
			else form(new String(body, StandardCharsets.UTF_8), params);
			Req r = new Req(params, x.getRequestURI().getHost() != null ? x.getRequestURI().getHost() : x.getRequestHeaders().getFirst("Host"));
			int code = 200;
			synchronized (db) {
				if (path.startsWith("/images/")) {
					out = uploads.containsKey(path) ? uploads.get(path) : png(path);
					type = "image/png";
				} else if (name.toLowerCase().endsWith(".ashx")) {
					Handler handler = routes.get(name.toLowerCase());
					JsonObject envelope = new JsonObject();
					if (handler == null) {
						code = 404;
					} else {
						try {
							JsonElement result = handler.handle(r);
							envelope.addProperty("status", "success");
							envelope.add("result", result);
						} catch (Fail | IllegalArgumentException e) {
							envelope.addProperty("status", "failure");
							envelope.add("result", obj("message", e instanceof Fail ? e.getMessage() : "参数错误"));
						}
					}
					out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
					type = "application/json; charset=utf-8";
				} else {
					out = page(name, r);
					type = "text/html; charset=utf-8";
				}
			}
			x.getResponseHeaders().set("Content-Type", type);
			x.sendResponseHeaders(code, out.length);
			x.getResponseBody().write(out);
		} catch (RuntimeException e) {
			e.printStackTrace();
			x.sendResponseHeaders(500, -1);
		} finally {
			x.close();
		}
	}

	// ---- handlers too long for the table

	/** Sign-up (Register.ashx, verify code checked) and sign-up on someone's behalf (HelpSignUp.ashx). */
	private JsonObject newAccount(Req r, String pwd, boolean verify) {
		boolean byEmail = "1".equals(r.p("regType"));
		String name = r.need("psnName", "姓名"), mobile = r.p("psnMobile");
		String account = byEmail ? r.need("psnEmail", "邮箱") : r.need("psnMobile", "手机号");
		if (account(account) != null) throw new Fail(byEmail ? "该邮箱已注册" : "该手机号已注册");
		if (!byEmail && verify) checkCode(mobile, r.p("mobileCode"));
		String id = "u" + seq++;
		JsonObject u = obj("userId", id, "psnId", id, "userType", 0, "psnName", name, "psnMobile", mobile, "psnEmail", r.p("psnEmail"),
				"psnBBSName", uniqueBbsName(r.p("psnBBSName"), null), "psnGender", r.p("psnGender"), "comName", r.p("comName"),
				"cardNum", "A" + seq, "QWHurmChecked", "0", "_pwd", pwd);
		ids(u, "userRoleList").add(obj("userRoleName", "仪器汇会员", "urmChecked", "1"));
		if ("1".equals(r.p("regSource"))) {
			ids(u, "userRoleList").add(obj("userRoleName", r.p("userRole") != null ? r.p("userRole") : "青委会在职会员", "urmChecked", "0"));
			u.addProperty("QWHurmChecked", "1");
		}
		u.add("_form", GSON.toJsonTree(r.params));
		arr("users").add(u);
		return u;
	}

	private JsonElement collect(Req r, boolean add) {
		JsonObject u = r.me();
		String type = r.need("cliType", null), id = r.need("cliInfoId", null);
		if (!type.matches("[012]")) throw new Fail("收藏类型错误");
		String[] table = new String[][] {{"companies", "comId"}, {"products", "pdtId"}, {"files", "filId"}}[Integer.parseInt(type)];
		if (find(table[0], table[1], id) == null) throw new Fail("收藏的对象不存在");
		JsonArray l = ids(u, "_collect" + type);
		if (add == l.contains(new JsonPrimitive(id))) throw new Fail(add ? "已收藏" : "未收藏");
		if (add) l.add(id);
		else l.remove(new JsonPrimitive(id));
		return ok(add ? "收藏成功" : "已取消收藏");
	}

	private JsonObject addContact(JsonObject u, JsonObject other) {
		if (other == u) throw new Fail("不能添加自己");
		if (has(u, "_contacts", s(other, "userId"))) throw new Fail("该用户已在通讯录中");
		ids(u, "_contacts").add(s(other, "userId"));
		return ok("已添加到通讯录");
	}

	private JsonObject award(JsonObject u, int points, String why) {
		u.addProperty("_points", n(u, "_points") + points);
		u.addProperty("_history", n(u, "_history") + points);
		ids(u, "_pointLog").add(obj("pdPointType", why, "time", now(), "pdPoint", String.valueOf(points), "pdtype", "1"));
		return with(ok("获得" + points + "积分"), "addPoint", String.valueOf(points));
	}

	private JsonObject account(String name) {
		for (JsonObject u : list("users", u -> true)) {
			if (name.equals(s(u, "psnMobile")) || name.equals(s(u, "psnEmail")) || name.equals(s(u, "_loginName"))) return u;
		}
		return null;
	}

	private void checkCode(String mobile, String code) {
		if (code == null || !code.equals(sent.get(mobile))) throw new Fail("验证码错误");
	}

	private String uniqueBbsName(String name, JsonObject self) {
		JsonObject other = find("users", "psnBBSName", name);
		if (other != null && other != self) throw new Fail("该论坛昵称已被使用");
		return name;
	}

	private JsonObject notBanned(Req r) {
		if ("1".equals(s(r.me(), "_banned"))) throw new Fail("您已被禁言");
		return r.me();
	}

	// ---- views: a stored record as the app reads it, with what depends on the user or the state

	private boolean collected(Req r, String type, String id) {
		return r.user() != null && has(r.user(), "_collect" + type, id);
	}

	private JsonElement company(Req r, JsonObject c) {
		return with(pub(c), "cliFlag", flag(collected(r, "0", s(c, "comId"))));
	}

	private JsonElement product(Req r, JsonObject p) {
		return with(pub(p), "typName", s(find("categories", "typID", s(p, "_typId")), "typName"),
				"ComName", s(find("companies", "comId", s(p, "comId")), "comName"), "cliFlag", flag(collected(r, "1", s(p, "pdtId"))));
	}

	private JsonElement ad(Req r, JsonObject a) {
		return with(pub(a), "pointFlag", flag(has(a, "_got", r.uid())), "syCount", String.valueOf(n(a, "_quota") - ids(a, "_got").size()));
	}

	private JsonElement meeting(Req r, JsonObject m) {
		int applied = ids(m, "_applied").size();
		return with(pub(m), "applyCount", applied, "atyQuota", n(m, "_quota") - applied, "status", status(m),
				"applyFlag", flag(has(m, "_applied", r.uid())), "AtaIfCheck", flag(has(m, "_signed", r.uid())));
	}

	private JsonElement questionnaire(Req r, JsonObject q) {
		return with(pub(q), "answerFlag", flag(has(q, "_answered", r.uid())), "syCount", String.valueOf(n(q, "_quota") - ids(q, "_answered").size()));
	}

	private JsonElement job(Req r, JsonObject j) {
		return with(pub(j), "joinCount", String.valueOf(ids(j, "_applied").size()), "comName", s(find("companies", "comId", s(j, "comId")), "comName"));
	}

	private JsonElement question(JsonObject q) {
		return with(pub(q), "sname", s(find("experts", "sid", s(q, "sid")), "sname"));
	}

	private JsonElement post(JsonObject x) {
		JsonObject section = find("sections", "bpId", s(x, "bpId"));
		return with(pub(x), "bpTitle", s(section, "bpTitle"), "bcName", s(find("sections", "bpId", s(section, "_parId")), "bpTitle"),
				"bixReplyNum", String.valueOf(comments(x).size()), "bixReplyTime", lastTime(x));
	}

	private JsonElement comment(JsonObject c) {
		JsonObject to = find("comments", "bctId", s(c, "_replyTo"));
		return with(pub(c), "psnBBSName", bbsName(s(c, "_author")), "bctReplyContent", s(to, "bctContent"), "psnReplyBBSName", to == null ? null : bbsName(s(to, "_author")));
	}

	private String bbsName(String userId) {
		JsonObject u = find("users", "userId", userId);
		return s(u, "psnBBSName") != null && !s(u, "psnBBSName").isEmpty() ? s(u, "psnBBSName") : s(u, "psnName");
	}

	private List<JsonObject> comments(JsonObject x) {
		return list("comments", c -> s(x, "bixId").equals(s(c, "bixId")));
	}

	private String lastTime(JsonObject x) {
		List<JsonObject> l = comments(x);
		return l.isEmpty() ? s(x, "_time") : s(l.get(l.size() - 1), "createTime");
	}

	private boolean inSection(JsonObject x, String sectionId) {
		JsonObject section = find("sections", "bpId", s(x, "bpId"));
		return sectionId.equals(s(section, "bpId")) || sectionId.equals(s(section, "_parId"));
	}

	private boolean inCategory(String categoryId, String wanted) {
		for (JsonObject c = find("categories", "typID", categoryId); wanted != null && c != null; c = find("categories", "typID", s(c, "_parId"))) {
			if (wanted.equals(s(c, "typID"))) return true;
		}
		return wanted == null;
	}

	private static String status(JsonObject m) {
		long now = System.currentTimeMillis();
		return now > time(s(m, "atyETime")) ? "会议结束" : now >= time(s(m, "atyBTime")) ? "会议中" : "报名中";
	}

	// ---- pages and images

	private byte[] page(String name, Req r) {
		String title = name, body = "";
		JsonObject o, pages = db.getAsJsonObject("pages");
		if ((o = find("news", "newId", r.p("newId"))) != null) {
			bump(o, "browseCount");
			title = s(o, "newTitle");
			body = s(o, "_content");
		} else if ((o = find("meetings", "atyId", r.p("atyId"))) != null) {
			title = s(o, "atyTheme");
			body = s(o, "atrContent");
		} else if ((o = find("posts", "bixId", r.p("bixId"))) != null) {
			title = s(o, "bixTitle");
			body = s(o, "_content");
		} else if ((o = find("actives", "ashID", r.p("ashID"))) != null) {
			title = s(o, "ashName");
			body = s(o, "ashContent");
		} else if ((o = find("keywords", "kfaSourceID", r.p("kfaSourceID"))) != null) {
			// A keyword names an exhibitor (kfaType 1) or a category (0): its page lists that exhibitor or the category's products.
			String id = s(o, "kfaSourceID");
			List<String> names = new ArrayList<>();
			for (JsonObject x : "1".equals(s(o, "kfaType")) ? list("companies", c -> id.equals(s(c, "comId"))) : list("products", x -> inCategory(s(x, "_typId"), id))) {
				names.add(s(x, x.has("comName") ? "comName" : "pdtName"));
			}
			title = s(o, "kfaTitle");
			body = String.join("、", names);
		} else if ((o = pages.getAsJsonObject(name + "?InfoId=" + r.p("InfoId"))) != null || (o = pages.getAsJsonObject(name)) != null) {
			title = s(o, "title");
			body = s(o, "body");
		}
		return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
				+ "</h1><p>" + esc(body) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** A small solid-colour PNG, the colour taken from the path. */
	private static byte[] png(String path) throws IOException {
		BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[64 * 40];
		Arrays.fill(pixels, path.hashCode() & 0xffffff);
		image.setRGB(0, 0, 64, 40, pixels, 0, 64);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	// ---- shared helpers

	private JsonArray arr(String table) {
		return db.getAsJsonArray(table);
	}

	private JsonObject find(String table, String key, String value) {
		return value == null ? null : child(db, table, key, value);
	}

	/** The record whose key is the request's parameter, or a failure naming what is missing. */
	private JsonObject get(Req r, String table, String key, String param, String what) {
		JsonObject o = find(table, key, r.need(param, null));
		if (o == null) throw new Fail(what + "不存在");
		return o;
	}

	private List<JsonObject> list(String table, Predicate<JsonObject> filter) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : arr(table)) {
			if (filter.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
		}
		return l;
	}

	/** The records as the app reads them, one page of them when the request sends pageNum and pageSize. */
	private static JsonArray out(Req r, List<JsonObject> l, Function<JsonObject, JsonElement> view) {
		int size = r.p("pageSize") == null ? l.size() : Integer.parseInt(r.p("pageSize"));
		int from = r.p("pageNum") == null ? 0 : (Integer.parseInt(r.p("pageNum")) - 1) * size;
		JsonArray a = new JsonArray();
		for (int i = Math.max(from, 0); i < l.size() && i < from + size; i++) a.add(view.apply(l.get(i)));
		return a;
	}

	private static JsonObject child(JsonObject o, String list, String key, String value) {
		for (JsonElement e : o.getAsJsonArray(list)) {
			if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
		}
		return null;
	}

	/** A copy without the keys that stay inside the service (those starting with _). */
	private static JsonObject pub(JsonObject o) {
		JsonObject copy = new JsonObject();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			if (!e.getKey().startsWith("_")) copy.add(e.getKey(), e.getValue().deepCopy());
		}
		return copy;
	}

	private static JsonObject with(JsonObject o, Object... keysAndValues) {
		for (int i = 0; i < keysAndValues.length; i += 2) {
			Object v = keysAndValues[i + 1];
			o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
					: v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
		}
		return o;
	}

	private static JsonObject obj(Object... keysAndValues) {
		return with(new JsonObject(), keysAndValues);
	}

	private static JsonObject ok(String message) {
		return obj("successMessage", message);
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static int n(JsonObject o, String key) {
		String v = s(o, key);
		return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
	}

	private static void bump(JsonObject o, String key) {
		o.addProperty(key, String.valueOf(n(o, key) + 1));
	}

	private static JsonArray ids(JsonObject o, String key) {
		if (!o.has(key)) o.add(key, new JsonArray());
		return o.getAsJsonArray(key);
	}

	private static boolean has(JsonObject o, String key, String id) {
		return id != null && ids(o, key).contains(new JsonPrimitive(id));
	}

	private static boolean eq(String wanted, String value) {
		return wanted == null || wanted.equals(value);
	}

	private static boolean match(Req r, JsonObject o, String... keys) {
		String keyword = r.p("keyword");
		if (keyword == null) return true;
		for (String k : keys) {
			if (s(o, k) != null && s(o, k).toLowerCase().contains(keyword.toLowerCase())) return true;
		}
		return false;
	}

	private static String flag(boolean b) {
		return b ? "1" : "0";
	}

	private static Comparator<JsonObject> by(String key) {
		return Comparator.comparing((JsonObject o) -> s(o, key) == null ? "" : s(o, key));
	}

	private static String now() {
		return new SimpleDateFormat(TIME).format(new Date());
	}

	private static long time(String t) {
		try {
			return new SimpleDateFormat(TIME).parse(t).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static void form(String s, Map<String, String> params) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) params.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	private static void multipart(byte[] body, String contentType, Map<String, String> params) {
		String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int i = part.indexOf("\r\n\r\n");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (i > 0 && m.find() && m.start() < i) {
				params.put(m.group(1), new String(part.substring(i + 4, Math.max(i + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
