// { "framework": "Vue" }
// The Weex page that shows a ".web.js" page: one web view over the whole page, loading the page
// RenderHtmlUtil wrote for it.
new Vue({
  el: '#root',
  render: function (h) {
    return h('web', { attrs: { src: 'staticHtml.html' }, style: { flex: 1 } })
  }
})
