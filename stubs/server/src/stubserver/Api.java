/*
 * Stand-in for the app's backend (part of StubServer): one handler per *.do path the app calls,
 * answering from and writing to the store. A handler returns the envelope's data or throws Refuse.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Function;

abstract class Api extends Store {
    static final String BUCKET = "face";
    final Map<String, Function<Req, Object>> api = new HashMap<>();
    private final Random random = new Random();

    public abstract int getPort();

    private void on(String path, Function<Req, Object> h) {
        api.put(path, h);
    }

    JsonObject member(Req r) {
        JsonObject m = one("members", "memberId", r.need("memberId"));
        if (m == null) throw no("用户不存在");
        return m;
    }

    /** A row with its place and teacher, sign-up count, and this member's sign-up (isBm, link id). */
    JsonObject join(JsonObject row, String links, String key, String linkId, String memberId) {
        JsonObject o = row.deepCopy();
        if (o.has("placeId")) o.add("tbServerPlace", copyOf("places", "placeId", text(row, "placeId")));
        if (o.has("teacherId")) o.add("tbTeacher", copyOf("teachers", "teacherId", text(row, "teacherId")));
        List<JsonObject> ls = where(links, m -> text(m, key).equals(text(row, key)));
        o.addProperty("hasAttend", String.valueOf(ls.size()));
        JsonObject mine = null;
        for (JsonObject m : ls) if (text(m, "memberId").equals(memberId)) mine = m;
        o.addProperty("isBm", mine == null ? 0 : 1);
        if (mine != null) o.addProperty(linkId, text(mine, linkId));
        return o;
    }

    JsonObject activity(String caId, String memberId) {
        return join(copyOf("activities", "caId", caId), "memberActives", "caId", "maId", memberId);
    }

    JsonObject lecture(String id, String memberId) {
        return join(copyOf("lectures", "lectureId", id), "memberLectures", "lectureId", "mlId", memberId);
    }

    JsonObject live(String id, String memberId) {
        return join(copyOf("lives", "liveId", id), "memberLives", "liveId", "mlId", memberId);
    }

    JsonObject video(JsonObject v, String memberId) {
        JsonObject o = v.deepCopy();
        o.add("tbTeacher", copyOf("teachers", "teacherId", text(v, "teacherId")));
        o.addProperty("isLook", where("memberVideos", m -> text(m, "videoId").equals(text(v, "videoId"))
                && text(m, "memberId").equals(memberId) && text(m, "finished").equals("true")).isEmpty() ? "0" : "1");
        return o;
    }

    /** A self-built activity with canSign (1 sign in, 2 sign out) and activeStatus (1 upcoming, 2 running, 3 over). */
    static JsonObject support(JsonObject o) {
        JsonObject c = o.deepCopy();
        boolean open = num(text(o, "status")) == 2 && !text(o, "isFinish").equals("1");
        c.addProperty("canSign", !open ? 0 : text(o, "signInTimeString").isEmpty() ? 1 : text(o, "signOutTimeString").isEmpty() ? 2 : 0);
        long now = System.currentTimeMillis();
        c.addProperty("activeStatus", now < ms(text(o, "activeBeginTimeString")) ? 1 : now <= ms(text(o, "activeEndTimeString")) ? 2 : 3);
        return c;
    }

    JsonObject signIn(Req r, String table, String key) {
        JsonObject m = must(table, key, r.need(key));
        if (!text(m, "signInTimeString").isEmpty()) throw no("已签到");
        m.addProperty("signInTimeString", now());
        m.addProperty("signInLatItude", r.need("latItude"));
        m.addProperty("signInLongItude", r.need("longItude"));
        return m;
    }

    JsonObject signOut(Req r, String table, String key) {
        JsonObject m = must(table, key, r.need(key));
        if (text(m, "signInTimeString").isEmpty()) throw no("尚未签到");
        if (!text(m, "signOutTimeString").isEmpty()) throw no("已签退");
        m.addProperty("signOutTimeString", now());
        if (r.params.containsKey("latItude")) m.addProperty("signOutLatItude", r.get("latItude"));
        if (r.params.containsKey("longItude")) m.addProperty("signOutLongItude", r.get("longItude"));
        return m;
    }

    /** Outside the radius of the place of the row that link row r's key names. */
    boolean outsidePlace(Req r, String links, String key, String table, String ref) {
        JsonObject link = must(links, key, r.need(key));
        JsonObject p = copyOf("places", "placeId", text(one(table, ref, text(link, ref)), "placeId"));
        return outside(r, num(text(p, "latItude")), num(text(p, "longItude")), num(text(p, "radius")));
    }

    /** Signs member up for a row; refused when already signed up, closed or full. */
    JsonObject signUp(Req r, String table, String key, String links, String linkId) {
        String id = r.need(key), memberId = text(member(r), "memberId");
        JsonObject row = must(table, key, id);
        List<JsonObject> ls = where(links, m -> text(m, key).equals(id));
        for (JsonObject m : ls) if (text(m, "memberId").equals(memberId)) throw no("您已报过名");
        if (num(text(row, "status")) != 2 && !(table.equals("lives") && num(text(row, "status")) == 4)) throw no("报名已结束");
        if (num(text(row, "attendNumber")) > 0 && ls.size() >= num(text(row, "attendNumber"))) throw no("报名人数已满");
        return add(links, obj(linkId, id(), "memberId", memberId, key, id, "createTimeString", now(),
                "signInTimeString", "", "signOutTimeString", ""));
    }

    Object cancel(Req r, String links, String linkId) {
        JsonObject m = must(links, linkId, r.need(linkId));
        if (!text(m, "signInTimeString").isEmpty()) throw no("已签到，不能取消报名");
        table(links).remove(m);
        return "取消成功";
    }

    Function<Req, Object> comment(String key, String table) {
        return r -> {
            String id = r.need(key), memberId = r.need("memberId");
            JsonObject target = must(table, key, id);
            // only a rated comment counts; chat lines (no score) are kept beside it
            if (!r.get("score").isEmpty() && !where("comments", c -> text(c, key).equals(id) && text(c, "memberId").equals(memberId)
                    && !text(c, "score").isEmpty()).isEmpty()) throw no("您已评论过");
            add("comments", obj(key, id, "memberId", memberId, "score", r.get("score"), "notes", r.get("notes"),
                    "label", r.get("label"), "createTimeString", now()));
            target.addProperty("aveScore", fmt(where("comments", c -> text(c, key).equals(id) && !text(c, "score").isEmpty()).stream()
                    .mapToDouble(c -> num(text(c, "score"))).average().orElse(0)));
            return "评论成功";
        };
    }

    Function<Req, Object> byCounty(String table) {
        return r -> where(table, o -> inArea(o, r.get("countyId")));
    }

    JsonObject unit(JsonObject region) {
        String id = text(region, "streetId");
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject c : where("contacts", c -> text(c, "areaId").equals(id)))
            people.add(obj("realName", text(c, "realName"), "mobilePhone", text(c, "mobilePhone")));
        return obj("judiciaryName", text(region, "judiciaryName").isEmpty() ? text(region, "name") : text(region, "judiciaryName"),
                "contactList", people);
    }

    List<JsonObject> regions(List<JsonObject> rows) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : rows) l.add(obj("streetId", o.get("streetId"), "name", text(o, "name")));
        return l;
    }

    Api(JsonObject seed) {
        super(seed);
        // Login, profile, face
        on("TbMobileCode/sendCode.do", r -> {
            String phone = r.need("mobilePhone"), code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            // Unlike a real SMS service, this stub sends no text message: the six-digit code is
            // only kept in codes and printed to standard output, where a test run can read it.
            System.out.println("[sms] " + phone + " " + code);
            r.msg = "验证码已发送";
            return "";
        });
        on("TbMember/memberLogin.do", r -> {
            String phone = r.need("mobilePhone");
            if (!r.need("checkCode").equals(codes.get(phone))) throw no("验证码错误");
            JsonObject m = one("members", "mobilePhone", phone);
            if (m == null) throw no("该手机号未登记");
            codes.remove(phone);
            m.addProperty("androidId", r.get("androidId"));
            r.msg = num(text(m, "status")) == 4 ? "人脸审核未通过，请重新采集" : "登录成功";
            return m;
        });
        on("TbMember/fineMine.do", this::member);
        on("TbMember/update.do", r -> {
            JsonObject m = member(r);
            for (String k : new String[]{"nickName", "autograph"}) if (r.params.containsKey(k)) m.addProperty(k, r.get(k));
            return "修改成功";
        });
        on("TbMember/uploadSelfImg.do", r -> {
            JsonObject m = member(r);
            m.addProperty("selfHeadImg", keep(r));
            return obj("url", text(m, "selfHeadImg"));
        });
        on("TbMember/loginOut.do", r -> {
            member(r).addProperty("androidId", "");
            return "退出成功";
        });
        on("TbMember/getOssCredentials.do", r -> {
            String host = "http://127.0.0.1:" + getPort();
            // The credentials are fixed placeholder strings and the endpoint is this stub server
            // on the loopback address, so uploads the app makes with them reach this server and
            // not an object storage service.
            return obj("accessKeyId", "stub-key", "accessKeySecret", "stub-secret", "securityToken", "stub-token",
                    "bucketName", BUCKET, "endpoint", host, "ossUrl", host + "/" + BUCKET + "/");
        });
        on("TbMember/uploadImgV2.do", r -> {
            JsonObject m = member(r);
            if (!held(r.need("fileUrl"))) throw no("未找到人脸照片");
            m.addProperty("headImg", true);
            m.addProperty("faceImg", r.get("fileUrl"));
            m.addProperty("status", 1);
            return "采集成功";
        });
        on("TbMember/faceMatchV2.do", r -> {
            JsonObject m = member(r);
            if (!held(r.need("fileUrl"))) throw no("未找到人脸照片");
            if (!m.get("headImg").getAsBoolean()) throw no("尚未采集人脸");
            add("faceChecks", obj("memberId", text(m, "memberId"), "fileUrl", r.get("fileUrl"), "timeString", now()));
            return "识别成功";
        });
        on("TbMember/canLook.do", r -> member(r) != null);
        on("TbMember/queryUserGroup.do", r -> {
            JsonObject m = member(r);
            List<JsonObject> gs = new ArrayList<>();
            for (JsonObject g : where("groups", g -> g.getAsJsonArray("members").contains(m.get("memberId"))))
                gs.add(obj("groupid", text(g, "groupid"), "groupname", text(g, "groupname")));
            return obj("groupList", gs, "imUserName", text(m, "imUserName"));
        });
        on("TbMember/findGroupDtl.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement id : must("groups", "groupid", r.need("groupId")).getAsJsonArray("members")) {
                JsonObject m = one("members", "memberId", id.getAsString());
                if (m != null) l.add(obj("memberId", text(m, "memberId"), "imUserName", text(m, "imUserName"),
                        "realName", text(m, "realName"), "selfHeadImg", text(m, "selfHeadImg"), "judiciaryName", text(m, "judiciaryName")));
            }
            return l;
        });
        // Regions, contacts, images, about us
        on("TbProvCityAreaStreet/queryCountyList.do", r -> {
            JsonObject c = region(r.need("countyId"));
            if (c == null) throw no("区县不存在");
            String city = countyOf(text(c, "streetId")).endsWith("00") ? text(c, "streetId") : text(c, "parentId");
            List<JsonObject> l = new ArrayList<>();
            l.add(region(city));
            l.addAll(children(city));
            return regions(l);
        });
        on("TbProvCityAreaStreet/queryProvList.do", r -> regions(children("0")));
        on("TbProvCityAreaStreet/queryRegionList.do", r -> regions(children(r.need("streetId"))));
        on("TbImgs/findImgs.do", r -> where("imgs", o -> inArea(o, r.get("countyId"))
                && (r.get("imgType").isEmpty() || text(o, "imgType").equals(r.get("imgType")))));
        on("TbContact/findPhone.do", r -> {
            List<JsonObject> l = where("phones", o -> text(o, "countyId").equals(countyOf(r.get("countyId"))));
            return l.isEmpty() ? obj("conPhone", "") : l.get(0);
        });
        on("TbMailList/findContacts.do", r -> {
            String id = r.need("countyId");
            List<JsonObject> areas = id.length() <= 6 && id.endsWith("00") ? children(id) : where("regions", o -> text(o, "streetId").equals(id));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject a : areas) {
                JsonObject u = unit(a);
                List<JsonObject> streets = new ArrayList<>();
                for (JsonObject st : children(text(a, "streetId"))) streets.add(unit(st));
                put(u, "judiciList", streets);
                l.add(u);
            }
            return l;
        });
        on("TbMailList/findContactsByMember.do", r -> unit(region(text(member(r), "streetId"))));
        on("TbSocialOrg/findAll.do", byCounty("socialOrgs"));
        on("TbTeacher/findAll.do", byCounty("teachers"));
        on("TbLaborUnit/findAll.do", byCounty("laborUnits"));
        // Messages, labels, comments
        on("TbMemberMsg/listPage.do", r -> {
            String memberId = r.need("memberId"), type = r.get("msgType");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("messages", o -> (text(o, "memberId").isEmpty() || text(o, "memberId").equals(memberId))
                    && (type.isEmpty() || text(o, "messageType").equals(type)))) l.add(obj("msgId", text(o, "msgId"), "tbMessage", o));
            l.sort((a, b) -> Double.compare(num(text(b.getAsJsonObject("tbMessage"), "createTime")), num(text(a.getAsJsonObject("tbMessage"), "createTime"))));
            return page(r, l);
        });
        on("TbMemberMsg/queryUnReadCount.do", r -> obj("count", where("messages", o -> (text(o, "memberId").isEmpty()
                || text(o, "memberId").equals(r.get("memberId"))) && num(text(o, "isRead")) == 0).size()));
        on("TbLabel/findAll.do", r -> where("labels", o -> r.get("labelType").isEmpty() || text(o, "labelType").equals(r.get("labelType"))));
        on("TbActiveComment/save.do", comment("caId", "activities"));
        on("TbVideoComment/save.do", comment("videoId", "videos"));
        on("TbLiveComment/save.do", comment("liveId", "lives"));
        // Community activities
        on("TbCommunityActive/findAllActves.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("activities", o -> inArea(o, r.get("countyId")))) l.add(activity(text(o, "caId"), r.get("memberId")));
            return page(r, sorted(r, l));
        });
        on("TbCommunityActive/findOne.do", r -> activity(text(must("activities", "caId", r.need("caId")), "caId"), r.get("memberId")));
        on("TbMemberActive/listPage.do", r -> {
            String memberId = r.need("memberId"), state = r.get("taskState");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("memberActives", o -> text(o, "memberId").equals(memberId) && (state.isEmpty()
                    || state.equals("history") != text(o, "signOutTimeString").isEmpty()))) {
                JsonObject c = o.deepCopy();
                c.add("tbCommunityActive", activity(text(o, "caId"), memberId));
                // the list's activity score is this member's rating of it (HistoryTaskActivity: >0 = rated)
                List<JsonObject> cm = where("comments", x -> text(x, "caId").equals(text(o, "caId")) && text(x, "memberId").equals(memberId));
                c.getAsJsonObject("tbCommunityActive").addProperty("score", cm.isEmpty() ? "0" : text(cm.get(0), "score"));
                l.add(c);
            }
            return page(r, l);
        });
        on("TbMemberActive/save.do", r -> signUp(r, "activities", "caId", "memberActives", "maId"));
        on("TbMemberActive/cancel.do", r -> cancel(r, "memberActives", "maId"));
        on("TbMemberActive/saveSginIn.do", r -> signIn(r, "memberActives", "maId"));
        on("TbMemberActive/updateSiginout.do", r -> {
            JsonObject m = signOut(r, "memberActives", "maId");
            m.addProperty("score", text(one("activities", "caId", text(m, "caId")), "score"));
            addScore(text(m, "memberId"), "activeScore", text(m, "score"));
            return m;
        });
        on("TbMemberActive/calIsoutArea.do", r -> outsidePlace(r, "memberActives", "maId", "activities", "caId"));
        on("TbMemberActive/findDtlThisMonth.do", r -> {
            String memberId = r.need("memberId"), month = now().substring(0, 7);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("memberActives", o -> text(o, "memberId").equals(memberId) && text(o, "signInTimeString").startsWith(month))) {
                JsonObject c = o.deepCopy();
                c.add("tbCommunityActive", activity(text(o, "caId"), memberId));
                long out = ms(text(o, "signOutTimeString"));
                c.addProperty("timeLong", out == 0 ? "0" : fmt((out - ms(text(o, "signInTimeString"))) / 360000 / 10.0));
                l.add(c);
            }
            return page(r, l);
        });
        // Self-built activities
        on("TbSelfSupport/listPage.do", r -> {
            String memberId = r.need("memberId"), st = r.get("status"), fin = r.get("isFinish"), month = r.get("month");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("selfSupports", o -> text(o, "memberId").equals(memberId)
                    && (st.isEmpty() || num(text(o, "status")) == num(st) || num(text(o, "status")) == num(st) + 3)
                    && (fin.isEmpty() || text(o, "isFinish").equals(fin))
                    && (month.isEmpty() || text(o, "signInTimeString").length() > 7 && num(text(o, "signInTimeString").substring(5, 7)) == num(month))))
                l.add(support(o));
            return page(r, l);
        });
        Function<Req, Object> saveSupport = r -> {
            JsonObject o = r.get("supportId").isEmpty() ? add("selfSupports", obj("supportId", id(), "memberId", member(r).get("memberId"),
                    "applyTimeString", now(), "isFinish", "0", "signInTimeString", "", "signOutTimeString", "", "score", ""))
                    : must("selfSupports", "supportId", r.get("supportId"));
            for (String k : new String[]{"activeName", "orgTeamName", "activeBeginTimeString", "activeEndTimeString",
                    "limitArea", "provId", "cityId", "countyId", "address", "longItude", "latItude"}) o.addProperty(k, r.need(k));
            o.addProperty("status", 1);
            o.addProperty("reson", "");
            return support(o);
        };
        on("TbSelfSupport/save.do", saveSupport);
        on("TbSelfSupport/update.do", r -> {
            must("selfSupports", "supportId", r.need("supportId"));
            return saveSupport.apply(r);
        });
        on("TbSelfSupport/signIn.do", r -> {
            if (!support(must("selfSupports", "supportId", r.need("supportId"))).get("canSign").getAsString().equals("1")) throw no("当前不能签到");
            return support(signIn(r, "selfSupports", "supportId"));
        });
        on("TbSelfSupport/siginOut.do", r -> {
            JsonObject o = signOut(r, "selfSupports", "supportId");
            for (String k : new String[]{"pic1", "pic2", "pic3"}) o.addProperty(k, r.get(k));
            o.addProperty("isFinish", "1");
            o.addProperty("status", 5);
            // the planned hours, from the activity's begin to its end
            o.addProperty("score", fmt((ms(text(o, "activeEndTimeString")) - ms(text(o, "activeBeginTimeString"))) / 360000 / 10.0));
            addScore(text(o, "memberId"), "activeScore", text(o, "score"));
            return support(o);
        });
        on("TbSelfSupport/signOutNoScore.do", r -> {
            JsonObject o = signOut(r, "selfSupports", "supportId");
            o.addProperty("isFinish", "1");
            o.addProperty("score", "0");
            return support(o);
        });
        on("TbSelfSupport/checkTime.do", r -> {
            if (System.currentTimeMillis() < ms(text(must("selfSupports", "supportId", r.need("supportId")), "activeEndTimeString")))
                throw new Refuse(500, "活动尚未结束，现在签退不计积分");
            return "可以签退";
        });
        on("TbSelfSupport/uploadImg.do", r -> obj("url", keep(r)));
        on("TbSelfSupport/calIsoutArea.do", r -> {
            JsonObject o = must("selfSupports", "supportId", r.need("supportId"));
            return outside(r, num(text(o, "latItude")), num(text(o, "longItude")), num(text(o, "limitArea")));
        });
        // Timed check-in
        on("TbCheckInLog/checkInProgress.do", r -> !where("checkIns", o -> text(o, "memberId").equals(r.get("memberId"))
                && !o.get("closed").getAsBoolean() && !o.get("check").getAsBoolean()).isEmpty());
        on("TbCheckInLog/processingCheckIn.do", r -> where("checkIns", o -> text(o, "memberId").equals(r.need("memberId")) && !o.get("closed").getAsBoolean()));
        on("TbCheckInLog/queryHistory.do", r -> obj("result", where("checkIns", o -> text(o, "memberId").equals(r.need("memberId"))
                && (o.get("closed").getAsBoolean() || o.get("check").getAsBoolean()))));
        on("TbCheckInLog/doCheckIn.do", r -> {
            JsonObject o = must("checkIns", "id", r.need("id"));
            if (o.get("closed").getAsBoolean()) throw no("签到已结束");
            if (o.get("check").getAsBoolean()) throw no("已签到");
            o.addProperty("check", true);
            o.addProperty("checkInTimeString", now());
            o.addProperty("address", r.get("address"));
            o.addProperty("latItude", r.get("latItude"));
            o.addProperty("longItude", r.get("longItude"));
            return o;
        });
        // Online courses
        on("TbVideo/listPage.do", r -> {
            String type = r.get("videoType"), pk = r.get("pkId"), key = r.get("keyWords");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : where("videos", v -> (type.isEmpty() || text(v, "videoType").equals(type))
                    && (pk.isEmpty() || text(v, "pkId").equals(pk)) && text(v, "videoName").contains(key))) l.add(video(v, r.get("memberId")));
            return page(r, sorted(r, l));
        });
        on("TbVideo/findOne.do", r -> video(must("videos", "videoId", r.need("videoId")), r.get("memberId")));
        on("TbLearningPackage/queryMemberPackage.do", r -> {
            JsonObject p = one("packages", "pkId", text(member(r), "pkId"));
            if (p == null) throw no("暂无学习任务");
            return p;
        });
        on("TbMemberVideo/listPage.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("memberVideos", o -> text(o, "memberId").equals(r.need("memberId")))) {
                JsonObject c = o.deepCopy();
                c.add("tbVideo", copyOf("videos", "videoId", text(o, "videoId")));
                l.add(c);
            }
            return page(r, l);
        });
        on("TbMemberVideo/save.do", r -> {
            JsonObject v = must("videos", "videoId", r.need("videoId"));
            v.addProperty("readCount", fmt(num(text(v, "readCount")) + 1));
            return add("memberVideos", obj("mvId", id(), "memberId", member(r).get("memberId"), "videoId", text(v, "videoId"),
                    "score", "", "finished", false, "createTimeString", now()));
        });
        on("TbMemberVideo/saveMemberVideo.do", r -> {
            JsonObject o = must("memberVideos", "mvId", r.need("mvId"));
            if (o.get("finished").getAsBoolean()) throw no("本课程已完成学习");
            o.addProperty("finished", true);
            o.addProperty("studyTimeString", now());
            o.addProperty("score", text(one("videos", "videoId", text(o, "videoId")), "checkScore"));
            addScore(text(o, "memberId"), "score", text(o, "score"));
            return "恭喜完成学习，获得" + text(o, "score") + "积分";
        });
        on("TbMemberVideo/queryStudyInfo.do", r -> {
            String memberId = r.need("memberId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("memberVideos", o -> text(o, "memberId").equals(memberId) && text(o, "finished").equals("true")))
                l.add(obj("studyType", "在线课程", "studyDateString", text(o, "studyTimeString"), "title", text(one("videos", "videoId", text(o, "videoId")), "videoName"), "score", text(o, "score")));
            for (JsonObject o : where("memberLives", o -> text(o, "memberId").equals(memberId) && text(o, "finished").equals("true")))
                l.add(obj("studyType", "微直播", "studyDateString", text(o, "studyTimeString"), "title", text(one("lives", "liveId", text(o, "liveId")), "liveName"), "score", text(o, "score")));
            return l;
        });
        // Lives
        on("TbLivevideo/queryAllLive.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("lives", o -> inArea(o, r.get("countyId")))) l.add(live(text(o, "liveId"), r.get("memberId")));
            return page(r, l);
        });
        on("TbLivevideo/findOne.do", r -> live(text(must("lives", "liveId", r.need("liveId")), "liveId"), r.get("memberId")));
        on("TbLivevideo/queryPushUrl.do", r -> {
            JsonObject o = must("lives", "liveId", r.need("liveId"));
            o.addProperty("status", 4);
            return obj("pushUrl", "rtmp://127.0.0.1/live/" + text(o, "liveId"));
        });
        on("TbLivevideo/queryPlayUrl.do", r -> obj("playUrl", "rtmp://127.0.0.1/live/" + text(must("lives", "liveId", r.need("liveId")), "liveId")));
        on("TbLivevideo/stopLive.do", r -> {
            must("lives", "liveId", r.need("liveId")).addProperty("status", 5);
            return "直播已结束";
        });
        on("TbMemberLive/listPage.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("memberLives", o -> text(o, "memberId").equals(r.need("memberId")))) {
                JsonObject c = o.deepCopy();
                c.add("tbLivevideo", copyOf("lives", "liveId", text(o, "liveId")));
                l.add(c);
            }
            return page(r, l);
        });
        on("TbMemberLive/save.do", r -> {
            JsonObject m = signUp(r, "lives", "liveId", "memberLives", "mlId");
            return obj("mlId", text(m, "mlId"), "status", one("lives", "liveId", text(m, "liveId")).get("status"));
        });
        on("TbMemberLive/lookLive.do", r -> {
            JsonObject o = must("memberLives", "mlId", r.need("mlId")), l = one("lives", "liveId", text(o, "liveId"));
            o.addProperty("lookTimeString", now());
            l.addProperty("readCount", fmt(num(text(l, "readCount")) + 1));
            return "";
        });
        on("TbMemberLive/saveMemberLive.do", r -> {
            JsonObject o = must("memberLives", "mlId", r.need("mlId"));
            if (text(o, "finished").equals("true")) throw no("已完成本次直播学习");
            o.addProperty("finished", true);
            o.addProperty("studyTimeString", now());
            o.addProperty("score", text(one("lives", "liveId", text(o, "liveId")), "checkScore"));
            addScore(text(o, "memberId"), "score", text(o, "score"));
            return "恭喜完成直播学习，获得" + text(o, "score") + "积分";
        });
        // Lectures
        on("TbLecture/findLectures.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("lectures", o -> inArea(o, r.get("countyId")))) l.add(lecture(text(o, "lectureId"), r.get("memberId")));
            return page(r, sorted(r, l));
        });
        on("TbLecture/findOne.do", r -> lecture(text(must("lectures", "lectureId", r.need("lectureId")), "lectureId"), r.get("memberId")));
        on("TbMemberLecture/listPage.do", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : where("memberLectures", o -> text(o, "memberId").equals(r.need("memberId")))) {
                JsonObject c = o.deepCopy();
                c.add("tbLecture", lecture(text(o, "lectureId"), text(o, "memberId")));
                l.add(c);
            }
            return page(r, l);
        });
        on("TbMemberLecture/save.do", r -> signUp(r, "lectures", "lectureId", "memberLectures", "mlId"));
        on("TbMemberLecture/cancel.do", r -> cancel(r, "memberLectures", "mlId"));
        on("TbMemberLecture/sginIn.do", r -> signIn(r, "memberLectures", "mlId"));
        on("TbMemberLecture/sginOut.do", r -> {
            JsonObject m = signOut(r, "memberLectures", "mlId");
            m.addProperty("score", text(one("lectures", "lectureId", text(m, "lectureId")), "checkScore"));
            addScore(text(m, "memberId"), "score", text(m, "score"));
            return m;
        });
        on("TbMemberLecture/calIsoutArea.do", r -> outsidePlace(r, "memberLectures", "mlId", "lectures", "lectureId"));
        // App update: the newest version row, its APK as a URL on this server
        on("TbAppVersion/findNewest.do", r -> {
            JsonObject newest = null;
            for (JsonObject o : where("appVersions", o -> true))
                if (newest == null || num(text(o, "versionCode")) > num(text(newest, "versionCode"))) newest = o;
            if (newest == null) throw no("暂无版本信息");
            JsonObject o = newest.deepCopy();
            o.addProperty("apkUrl", r.base + text(newest, "apkUrl"));
            return o;
        });
        // Employment, counselling
        on("TbEmployGuide/queryLink.do", r -> table("employLinks").size() == 0 ? obj("linkUrl", "") : table("employLinks").get(0));
        on("TbEmployGuide/save.do", r -> add("employNotes", obj("realName", r.need("realName"), "mobilePhone", r.need("mobilePhone"),
                "notes", r.need("notes"), "createTimeString", now())));
        on("TbPsychologicalCounseling/status.do", r -> {
            JsonObject o = one("counseling", "memberId", text(member(r), "memberId"));
            return o == null ? obj("status", 0) : o;
        });
        on("TbPsychologicalCounseling/order.do", r -> {
            String memberId = text(member(r), "memberId");
            if (one("counseling", "memberId", memberId) != null) throw no("您已预约，请等待工作人员联系");
            add("counseling", obj("memberId", memberId, "status", 1, "createTimeString", now()));
            return "预约成功";
        });
    }

    /** Keeps the request's file under /upload/ and answers its URL (also as a top-level "url"). */
    String keep(Req r) {
        if (r.file == null) throw no("缺少文件");
        String path = "/upload/" + id() + "_" + (r.fileName == null ? "file" : r.fileName.replaceAll("[^\\w.-]", "_"));
        files.put(path, r.file);
        r.extra.addProperty("url", r.base + path.substring(1));
        return r.base + path.substring(1);
    }
}
