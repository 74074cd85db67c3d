/*
 * Makes an OkHttp Cookie storable through Java serialization by writing its fields by hand. Both
 * fields are transient. writeObject stores the wrapped cookie's attributes, and readObject
 * rebuilds a new Cookie from them into clientCookies. getCookies prefers that rebuilt cookie over
 * the one given to the constructor.
 */
package com.common.httplibrary.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableHttpCookie implements Serializable {

	private final transient Cookie cookies;
	private transient Cookie clientCookies;

	public SerializableHttpCookie(Cookie cookies) {
		this.cookies = cookies;
	}

	public Cookie getCookies() {
		Cookie bestCookies = cookies;
		// After deserialization the transient cookies field is not restored, so only this rebuilt
		// cookie is available.
		if (clientCookies != null) {
			bestCookies = clientCookies;
		}
		return bestCookies;
	}

	/**
	 * The field order here must match readObject exactly, since the stream holds no field names.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeObject(cookies.name());
		out.writeObject(cookies.value());
		out.writeLong(cookies.expiresAt());
		out.writeObject(cookies.domain());
		out.writeObject(cookies.path());
		out.writeBoolean(cookies.secure());
		out.writeBoolean(cookies.httpOnly());
		out.writeBoolean(cookies.hostOnly());
		out.writeBoolean(cookies.persistent());

	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		String name = (String) in.readObject();
		String value = (String) in.readObject();
		long expiresAt = in.readLong();
		String domain = (String) in.readObject();
		String path = (String) in.readObject();
		boolean secure = in.readBoolean();
		boolean httpOnly = in.readBoolean();
		boolean hostOnly = in.readBoolean();
		// persistent flag is not needed by the builder
		in.readBoolean();

		Cookie.Builder builder = new Cookie.Builder().name(name).value(value).expiresAt(expiresAt);
		// A host-only cookie must be rebuilt with hostOnlyDomain so it still matches only that
		// exact host.
		if (hostOnly) {
			builder = builder.hostOnlyDomain(domain);
		} else {
			builder = builder.domain(domain);
		}
		builder = builder.path(path);

		if (secure) {
			builder = builder.secure();
		}
		if (httpOnly) {
			builder = builder.httpOnly();
		}
		clientCookies = builder.build();

	}
}
