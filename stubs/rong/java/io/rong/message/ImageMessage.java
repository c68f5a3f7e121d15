package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Stand-in for RongCloud's ImageMessage (the SDK is served by no registry): the type of an image message; the app only tests for it and reads its extra. */
public class ImageMessage extends MessageContent {
}
