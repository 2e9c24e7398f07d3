package app.data.model;

/**
 * The account on the backup server that this device is logged in with.
 */
public class UserData {
    private int id;
    private String name;
    private String email;

    public UserData(int id, String name, String email) {
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
