package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Stand-in for RongCloud's RichContentMessage (the SDK is served by no registry): the type of a rich-content message; the app only tests for it and reads its extra. */
public class RichContentMessage extends MessageContent {
}
