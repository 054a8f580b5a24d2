package cn.valtetro.http.server.exceptions
