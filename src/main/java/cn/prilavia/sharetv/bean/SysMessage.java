/*
 * Holds one system or gift message read from JSON, covering sender, gift, group, room, link and
 * level details, with bean-style accessors for some fields. parse fills most fields from matching
 * keys, but number and yanse are never read by it, so they keep their defaults of 1 and null and
 * change only through direct field access.
 */
package cn.prilavia.sharetv.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class SysMessage implements Serializable {
	/**
	 * Fixed version for Java serialization; changing it makes previously serialized messages fail
	 * to deserialize.
	 */
	public static final long serialVersionUID = 1L;
	public String type, nickname,groupId,roomId,giftId,userId,giftName,giftUrl,proKey,
            content,avatar,link,name,level,yanse;
    /**
     * number starts at 1 for every new message, including those built by parse, since parse never
     * assigns it.
     */
    public int number = 1,count;
	public boolean conHit;

    /**
     * Returns null for a null input; any other input yields a message, with absent keys giving
     * empty strings, count 0 and conHit false.
     */
    public static SysMessage parse(JSONObject job) {
        if(job == null) {
            return null;
        }
        SysMessage msg = new SysMessage();
        msg.count = job.optInt("count");
        msg.conHit = job.optBoolean("conHit");
        msg.type = job.optString("type");
        msg.nickname = job.optString("nickname");
        msg.avatar = job.optString("avatar");
        msg.giftId = job.optString("giftId");
        msg.giftName = job.optString("giftName");
        msg.giftUrl = job.optString("giftUrl");
        msg.proKey = job.optString("proKey");
        msg.content = job.optString("content");
        msg.groupId = job.optString("groupId");
        msg.roomId = job.optString("roomId");
        msg.userId = job.optString("userId");
        msg.link = job.optString("link");
        msg.name = job.optString("name");
        msg.level = job.optString("level");
        return msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getlevel() {
        return level;
    }

    public void setlevel(String type) {
        this.level = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getProKey() {
        return proKey;
    }

    public void setProKey(String proKey) {
        this.proKey = proKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
