// Shared by the pages: native plugin calls through cordova.exec, and the list rows.
var app = {
    exec: function (plugin, action, args, ok, fail) {
        cordova.exec(ok || function () {}, fail || function () {}, plugin, action, args || []);
    },
    ready: function (fn) {
        document.addEventListener('deviceready', fn, false);
    },
    // done(the server's whole answer: {success, data, errorMessage}, or one like it when the request failed)
    post: function (path, params, done) {
        app.exec('NetworkPlugin', 'post', [path, params || {}], function (res) {
            if (typeof res === 'string') {
                res = JSON.parse(res);
            }
            done(res || { success: false, data: {}, errorMessage: '请求失败' });
        }, function (err) {
            done({ success: false, data: {}, errorMessage: err || '请求失败' });
        });
    },
    toast: function (text) {
        app.exec('PagePlugin', 'showTxtInfo', [text]);
    },
    title: function (text) {
        app.exec('PagePlugin', 'setNavTitle', [text]);
    },
    setParam: function (key, value) {
        app.exec('PagePlugin', 'setPageParams', [key, value]);
    },
    // done(the stored text, or null when there is none)
    getParam: function (key, remove, done) {
        app.exec('PagePlugin', 'getPageParams', [key, remove ? 'true' : 'false'], function (res) {
            done(res && res.success === 'true' ? res.data : null);
        });
    },
    open: function (alias, reload) {
        app.exec('PagePlugin', 'showWebActivity', [1, alias, '', '0', reload ? 'true' : 'false']);
    },
    close: function (reload) {
        app.exec('PagePlugin', 'closeActivity', [reload]);
    },
    // a field of a single-quoted object text such as {'Text':'java'}
    field: function (text, name) {
        var m = new RegExp("'" + name + "'\\s*:\\s*'([\\s\\S]*)'").exec(text || '');
        return m ? m[1].replace(/\\(.)/g, '$1') : '';
    },
    quoted: function (name, value) {
        return "{'" + name + "':'" + String(value).replace(/\\/g, '\\\\').replace(/'/g, "\\'") + "'}";
    },
    esc: function (s) {
        return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;')
            .replace(/>/g, '&gt;').replace(/"/g, '&quot;');
    },
    $: function (id) {
        return document.getElementById(id);
    },
    // the message line (#msg): errors such as "please log in"; '' hides it
    say: function (text) {
        var el = app.$('msg');
        el.textContent = text;
        el.style.display = text ? 'block' : 'none';
    },

    // Loads page `page` of a server list into #list (page 1 starts over). cfg: path, params,
    // render(item) -> html, click(item), pull (the native screen pulls up for more: the next page
    // goes to the "pageNum" param, "1" when there is no more); otherwise #more loads more(next).
    list: function (cfg, page, more) {
        page = parseInt(page, 10) || 1;
        var params = { pageNo: String(page), pageSize: '10' };
        for (var k in cfg.params) {
            params[k] = cfg.params[k];
        }
        app.post(cfg.path, params, function (res) {
            var box = app.$('list');
            if (page === 1) {
                box.innerHTML = '';
            }
            if (!res.success) {
                app.say(res.errorMessage);
                return;
            }
            app.say('');
            var items = res.data.list;
            for (var i = 0; i < items.length; i++) {
                var row = document.createElement('div');
                row.className = 'row';
                row.innerHTML = cfg.render(items[i]);
                row.onclick = (function (item) {
                    return function () { cfg.click(item); };
                })(items[i]);
                box.appendChild(row);
            }
            if (page === 1 && !items.length) {
                box.innerHTML = '<p class="empty">暂无内容</p>';
            }
            if (cfg.pull) {
                app.setParam('pageNum', JSON.stringify({ method: 'getData', value: res.data.hasMore ? String(page + 1) : '1' }));
            } else if (app.$('more')) {
                app.$('more').style.display = res.data.hasMore ? 'block' : 'none';
                app.$('more').onclick = function () { more(page + 1); };
            }
        });
    },

    courseRow: function (c) {
        return '<img src="' + app.esc(c.imgUrl) + '"><div class="info"><b>' + app.esc(c.title) + '</b><p class="meta">'
            + app.esc(c.intro) + '</p><span class="price">' + (c.free ? '免费' : '￥' + c.price) + '</span></div>';
    },
    openCourse: function (c) {
        app.setParam('courseId', c.course_id);
        app.open('classDetail');
    },
    questionRow: function (q) {
        return '<div class="info"><b>' + app.esc(q.title) + '</b><p class="meta">' + app.esc(q.userName) + ' · '
            + app.esc(q.createTime) + ' · 回复 ' + q.repliedCount + ' · 阅读 ' + q.readCount + '</p></div>';
    },
    openQuestion: function (q) {
        app.setParam('MessageDetail', app.quoted('questionId', q.id));
        app.open('messagePost');
    },
    recruitRow: function (r) {
        return '<div class="info"><b>' + app.esc(r.title) + '</b><p>' + app.esc(r.company) + ' · ' + app.esc(r.workPlace)
            + '</p><p class="meta"><span class="price">' + app.esc(r.monthPayName) + '</span> · ' + app.esc(r.createTime) + '</p></div>';
    },
    openRecruit: function (r) {
        app.setParam('recruitmentDetail', app.quoted('id', r.id));
        app.open('recruitmentListDetail');
    },

    // the search history pages: kind "class" or "message", pick(text) runs on a tapped entry
    history: function (kind, pick) {
        app.exec('ToolPlugin', 'getSearchHistory', [kind], function (res) {
            var items = res && res.data ? JSON.parse(res.data) : [];
            var box = app.$('list');
            box.innerHTML = '';
            for (var i = items.length - 1; i >= 0; i--) {
                if (items[i] === '') {
                    continue;
                }
                var row = document.createElement('div');
                row.className = 'row';
                row.textContent = items[i];
                row.onclick = (function (text) {
                    return function () { pick(text); };
                })(items[i]);
                box.appendChild(row);
            }
            if (!box.children.length) {
                box.innerHTML = '<p class="empty">暂无搜索记录</p>';
            }
        });
        app.$('clear').onclick = function () {
            app.exec('ToolPlugin', 'clearSearchHistory', [kind], function () {
                app.$('list').innerHTML = '<p class="empty">暂无搜索记录</p>';
            });
        };
    }
};
