package vng.com.sdk.internal.core.domain.requests

/**
 * A request that signs a user in on the login server and answers with the user: the channel and
 * guest logins ([SocialUserInfoRequest]).
 */
internal interface ICreateUserRequest
