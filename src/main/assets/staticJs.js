// { "framework": "Vue" }
new Vue({
  el: '#root',
  render: function (h) {
    return h('web', { style: { flex: 1 }, attrs: { src: 'staticHtml.html' } })
  }
})
