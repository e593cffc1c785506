package vng.com.sdk.internal.core.data.models

/**
 * How a button of the login list is drawn: a full-width row (LONG, HIGHLIGHT for the quick form's
 * main choices, DIM for a guest row at the bottom), half a row (SHORT, SHORT_WITHOUT_TEXT for an
 * icon only), or the quick form's "already have an account" link.
 */
enum class LoginButtonMode {
    LONG,
    SHORT,
    SHORT_WITHOUT_TEXT,
    DIM,
    HIGHLIGHT,
    ALREAD_HAVE_AN_ACCOUNT
}
