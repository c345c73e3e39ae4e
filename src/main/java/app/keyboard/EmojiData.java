/*
 * Holds five fixed emoji lists as public static arrays, built once when the class loads and shared
 * by every reader; each list is written as one space-separated string and then split into an
 * array.
 */
package app.keyboard;

/**
 * The emoji of the keyboard's five emoji tabs, each a single code point (one surrogate pair),
 * so the emoji panel's delete key removes one emoji with two chars.
 */
public class EmojiData {

    /**
     * split(" ") makes each space-separated token one array entry, so a doubled or leading space
     * would add an empty entry to the list.
     */
    public static String[] people = ("😀 😁 😂 😃 😄 😅 😆 😇 😈 😉 😊 😋 😌 😍 😎 😏 😐 😑 😒 😓 😔 😕 😖 😗 😘 😙 😚 😛 😜 😝 😞 😟 😠 😡 😢 😣 "
            + "😤 😥 😦 😧 😨 😩 😪 😫 😬 😭 😮 😯 😰 😱 😲 😳 😴 😵 😶 😷 😸 😹 😺 😻 😼 😽 😾 😿 🙀 🙁 🙂 🙃 🙄 🙅 🙆 🙇 "
            + "🙈 🙉 🙊 🙋 🙌 🙍 🙎 🙏 👦 👧 👨 👩 👪 👫 👬 👭 👮 👯 👰 👱 👲 👳 👴 👵 👶 👷 👸 👼 💁 💂 💃 💆 💇 👀 👂 👃 "
            + "👄 👅 👆 👇 👈 👉 👊 👋 👌 👍 👎 👏 👐 💋 💪 🤐 🤑 🤒 🤓 🤔 🤕 🤖 🤗 🤘 🤙").split(" ");

    /**
     * Each concatenated part ends in a space before its closing quote, because the split only sees
     * the spaces inside the joined string.
     */
    public static String[] flowers = ("🌰 🌱 🌲 🌳 🌴 🌵 🌷 🌸 🌹 🌺 🌻 🌼 🌽 🌾 🌿 🍀 🍁 🍂 🍃 🍄 🐀 🐁 🐂 🐃 🐄 🐅 🐆 🐇 🐈 🐉 🐊 🐋 🐌 🐍 🐎 🐏 "
            + "🐐 🐑 🐒 🐓 🐔 🐕 🐖 🐗 🐘 🐙 🐚 🐛 🐜 🐝 🐞 🐟 🐠 🐡 🐢 🐣 🐤 🐥 🐦 🐧 🐨 🐩 🐪 🐫 🐬 🐭 🐮 🐯 🐰 🐱 🐲 🐳 "
            + "🐴 🐵 🐶 🐷 🐸 🐹 🐺 🐻 🐼 🐽 🐾 🌑 🌒 🌓 🌔 🌕 🌖 🌗 🌘 🌙 🌚 🌛 🌜 🌝 🌞 🌟 🌠 🌀 🌁 🌈 🌊 🌋 🌍 🌎 🌏 🌐 "
            + "🦀 🦁").split(" ");

    public static String[] bells = ("🎀 🎁 🎂 🎃 🎄 🎅 🎆 🎇 🎈 🎉 🎊 🎋 🎌 🎍 🎎 🎏 🎐 🎑 🎒 🎓 🎠 🎡 🎢 🎣 🎤 🎥 🎦 🎧 🎨 🎩 🎪 🎫 🎬 🎭 🎮 🎯 "
            + "🎰 🎱 🎲 🎳 🎴 🎵 🎶 🎷 🎸 🎹 🎺 🎻 🎼 🎽 🎾 🎿 🏀 🏁 🏂 🏃 🏄 🏅 🏆 🏇 🏈 🏉 🏊 💺 💻 💼 💽 💾 💿 📀 📁 📂 "
            + "📃 📄 📅 📆 📇 📈 📉 📊 📋 📌 📍 📎 📏 📐 📑 📒 📓 📔 📕 📖 📗 📘 📙 📚 📛 📜 📝 📞 📟 📠 📡 📢 📣 📤 📥 📦 "
            + "📧 📨 📩 📪 📫 📬 📭 📮 📯 📰 📱 📲").split(" ");

    public static String[] cars = ("🚀 🚁 🚂 🚃 🚄 🚅 🚆 🚇 🚈 🚉 🚊 🚋 🚌 🚍 🚎 🚏 🚐 🚑 🚒 🚓 🚔 🚕 🚖 🚗 🚘 🚙 🚚 🚛 🚜 🚝 🚞 🚟 🚠 🚡 🚢 🚣 "
            + "🚤 🚥 🚦 🚧 🚨 🚩 🚪 🚫 🚬 🚭 🚮 🚯 🚰 🚱 🚲 🚳 🚴 🚵 🚶 🚷 🚸 🚹 🚺 🚻 🚼 🚽 🚾 🚿 🛀 🛁 🛂 🛃 🛄 🛅").split(" ");

    public static String[] symbols = ("💓 💔 💕 💖 💗 💘 💙 💚 💛 💜 💝 💞 💟 💯 💢 💤 💥 💦 💨 💫 🔀 🔁 🔂 🔃 🔄 🔅 🔆 🔇 🔈 🔉 🔊 🔋 🔌 🔍 🔎 🔏 "
            + "🔐 🔑 🔒 🔓 🔔 🔕 🔖 🔗 🔘 🔙 🔚 🔛 🔜 🔝 🔞 🔟 🔠 🔡 🔢 🔣 🔤 🔥 🔦 🔧 🔨 🔩 🔪 🔫 🔬 🔭 🔮 🔯 🔰 🔱 🔲 🔳").split(" ");
}
