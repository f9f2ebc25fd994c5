// Editor page script. Every change sends the title and body HTML to the Java side
// (RichEditorBridge.onInput); cursor moves send the formats in effect (RichEditorBridge.onStateChange).
var RE = {};
RE.title = document.getElementById('title');
RE.editor = document.getElementById('editor');

RE.input = function (titleChanged) {
    RichEditorBridge.onInput(RE.title.value, RE.editor.innerHTML, titleChanged);
};

RE.exec = function (command, value) {
    RE.editor.focus();
    document.execCommand(command, false, value);
    RE.input(false);
    RE.state();
};

RE.setBold = function () { RE.exec('bold', null); };
RE.setItalic = function () { RE.exec('italic', null); };
RE.setHeading = function (level, add) { RE.exec('formatBlock', add ? '<h' + level + '>' : '<p>'); };

RE.state = function () {
    var types = [];
    if (document.queryCommandState('bold')) types.push('BOLD');
    if (document.queryCommandState('italic')) types.push('ITALIC');
    var block = (document.queryCommandValue('formatBlock') || '').toUpperCase();
    if (/^H[1-4]$/.test(block)) types.push(block);
    var selection = window.getSelection();
    RichEditorBridge.onStateChange(selection ? selection.toString() : '', types.join(','));
};

RE.title.addEventListener('input', function () { RE.input(true); });
RE.editor.addEventListener('input', function () { RE.input(false); });
RE.editor.addEventListener('keyup', RE.state);
RE.editor.addEventListener('click', RE.state);
