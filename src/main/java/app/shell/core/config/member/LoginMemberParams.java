package app.shell.core.config.member;

import android.content.Context;

/**
 * What a login call sends besides the account: the phone the member verified with its code (for a login that needs
 * one, as a third-party account's first login does) and the profile a new member gave. {@link #build()} gives the
 * parameters as they stand; a screen that verified a phone sets it first ({@link #verifiedPhone}).
 */
public class LoginMemberParams {
    private Integer countryId;
    private Integer regionId;
    private String phone;
    private String verifyCode;
    private Integer age;
    private String gender;
    private String name;
    private String email;

    public LoginMemberParams(Context context) {
    }

    /** These parameters with the phone verified by {@code verifyCode} of the country {@code countryId}. */
    public LoginMemberParams verifiedPhone(int countryId, String phone, String verifyCode) {
        this.countryId = countryId;
        this.regionId = countryId;
        this.phone = phone;
        this.verifyCode = verifyCode;
        return this;
    }

    /** The parameters, ready to send. */
    public LoginMemberParams build() {
        return this;
    }

    public Integer getCountryId() {
        return countryId;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public Integer getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
