/*
 * Lists six login and registration kinds as plain constants with no fields.
 */
package app.core.module.login.type;

public enum LoginType {
    TorlaNixLogin,
    TorlaNixRegist,
    FacebookLogin,
    FacebookRegist,
    ThirdParty,
    TorlaNixReset,
}
