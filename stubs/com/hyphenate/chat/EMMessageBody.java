// Stand-in for the chat SDK's (io.hyphenate:hyphenate-chat) EMMessageBody. Callers read a body through
// its toString(): the first five characters name the kind ("txt", "image" or "voice").
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
