/*
 * One points holder: nickname, current points, phone and user, each settable. points is an int
 * total; the other fields are strings kept as given, with no checks, so an unset one stays null.
 */
package com.eldelio.model.toke.point;

/**
 * 积分持有人（积分日志列表）
 */
public class TokePointHistory {

    private String nick;
    private int points;
    private String phone;
    private String user;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
