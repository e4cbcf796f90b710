package app.login.password;

public interface PasswordEvent {}
